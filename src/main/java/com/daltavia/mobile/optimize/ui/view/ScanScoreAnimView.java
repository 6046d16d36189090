/*
 * Draws a score dial: a large number, a unit label, an optional subtitle and a 270° ring whose
 * white arc grows with the score, over a background colour picked by score band and skin setting.
 * onLayout derives the centre, radius and text sizes from the view's size and creates the paint
 * and skin module, so onDraw needs a layout pass first. setScore either jumps straight to a score
 * or starts a ScoreAnimation. That animation calls back onProgress, which interpolates the shown
 * number and the arc score, throttled to roughly every 30 ms, and redraws.
 */
package com.daltavia.mobile.optimize.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.SkinModule;
import com.daltavia.mobile.optimize.R;
import com.daltavia.mobile.ui.DensityUtils;

/**
 * 扫描阶段使用的分数动画控件
 */
@SuppressLint("NewApi")
public class ScanScoreAnimView extends View implements ScoreAnimation.ProgressListener {

	/**
	 * 分数圆弧的半径
	 */
	private int arcRadius;

	/**
	 * Cached from getWidth/getHeight in onLayout; onDraw uses them for the subtitle width limit,
	 * its baseline and the layer bounds.
	 */
	private int viewWidth;
	private int viewHeight;

	/**
	 * 圆圈圆心
	 */
	private int centerX, centerY;

	/**
	 * 画圆弧的笔
	 */
	private Paint paint;

	/**
	 * 圆弧的粗细
	 */
	private float strokeWidth;

	/**
	 * 分数文本的bounds
	 */
	private Rect textBounds;

	/**
	 * 分数文本的高度
	 */
	private int scoreTextHeight;

	/**
	 * Bounding square of the ring, rebuilt on every layout from centerX, centerY and arcRadius.
	 */
	private RectF arcRect;

	/**
	 * 当前分数
	 */
	private int currentScore = 100;

	/**
	 * 总分
	 */
	private int maxScore = 100;

	/**
	 * 分数经过map之后的的分数区间[0,100]，用于显示的分数 小数部分会四舍五入
	 */
	private int displayScore = 100;

	/**
	 * Mapped score range the arc moves across during an animation; an unanimated setScore makes
	 * both equal displayScore.
	 */
	private int fromScore = 0, toScore = 0;

	/**
	 * 画分数圆弧时扫过的弧度
	 */
	private int sweepDegrees = 270;

	/**
	 * 每分对应的度数
	 */
	private float degreesPerScore = sweepDegrees / 100f;

	/**
	 * 浮点数的动画进度值 [0,1.0f]
	 */
	private float animationProgress;

	/**
	 * 动画播放系数
	 */
	private float animationSpeedFactor = 30f;

	/**
	 * 单位字符
	 */
	private String scoreUnit = "分";
	/**
	 * 基线向下偏移量
	 */
	private int unitBaselineOffset;

	/**
	 * Loaded once in the constructor; used for the digits and for measuring the reference width of
	 * "88".
	 */
	private Typeface numberTypeface;

	/**
	 * 大字号下面的标题文本
	 */
	private String subtitle = "";
	/**
	 * 分数文本字号
	 */
	private float largeSize;
	/**
	 * 单位文本字号
	 */
	private float unitTextSize;

	private String mLabel;

	/**
	 * Fetched in onLayout; onDraw asks it whether the skin palette applies.
	 */
	private SkinModule themeManager;// 皮肤管理器

	public ScanScoreAnimView(Context context) {
		this(context, null);
	}

	public ScanScoreAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only the typeface and label are loaded here; paint and geometry wait for onLayout, because
	 * they depend on the measured size.
	 */
	public ScanScoreAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		numberTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/number.ttf");

		mLabel = context.getString(R.string.scan_score_label);
	}

	/**
	 * Runs on every layout and rebuilds paint and sizes; e.g. a height of 600 px gives radius 180,
	 * stroke 11.7, score text 144 and unit text 27.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		themeManager = ModuleManager.getInstance().getModule(
				SkinModule.class);

		paint = new Paint();
		paint.setAntiAlias(true);

		textBounds = new Rect();

		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;

		int offsetTop = getResources().getDimensionPixelSize(
				R.dimen.scan_score_offset_top);
		// A dimension that resolves to 0 falls back to half of 72 dp, pushing the centre 36 dp
		// below the middle.
		if (offsetTop == 0) {
			offsetTop = DensityUtils.dipToPx(getContext(),
					72) / 2;
		}

		centerY = viewHeight / 2 + offsetTop;

		// Every size scales from the height alone, so the view's width only sets centerX.
		arcRadius = (int) (viewHeight * 0.3f);
		strokeWidth = arcRadius * 0.065f;
		largeSize = arcRadius * 0.8f;
		unitTextSize = arcRadius * 0.15f;
		// 绘制圆环的矩形区域，使用本次布局的圆心与半径
		arcRect = new RectF(centerX - arcRadius, centerY - arcRadius, centerX
				+ arcRadius, centerY + arcRadius);
		// Measured before the number typeface is set on paint, so this height comes from the
		// default typeface's metrics.
		scoreTextHeight = measureTextHeight(largeSize);

		Rect digitBounds = new Rect();
		paint.setTypeface(numberTypeface);
		// "88" stands for a two-digit score; its right edge becomes digitWidth, which onDraw
		// scales by digit count to place the unit.
		paint.getTextBounds("88", 0, 2, digitBounds);
		digitWidth = digitBounds.right;

		unitBaselineOffset = measureTextHeight(unitTextSize);
	}

	private float digitWidth;

	/**
	 * 设置大字号下的标题文本
	 */
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;

		invalidate();
	}

	/**
	 * Also leaves paint at this text size. Ascent is negative and descent positive, so the result
	 * is |ascent| minus descent; e.g. ascent -40 and descent 10 give 30.
	 */
	private int measureTextHeight(float textSize) {
		paint.setTextSize(textSize);
		Paint.FontMetricsInt fms = paint.getFontMetricsInt();
		return Math.abs(fms.ascent + fms.descent);
	}

	/**
	 * Raw score ends for the number animation; onProgress interpolates currentScore between them.
	 */
	private int targetScore;
	private int startScore;

	/**
	 * 设置扫描结果，分数变化结果
	 * 
	 * @param isAnimTo
	 *            是否需要动画变化
	 */
	public final void setScore(final int score, boolean isAnimTo) {

		// Scores outside 0–100 are dropped with no redraw or error.
		if (score < 0 || score > 100) {
			return;
		}

		if (!isAnimTo) {
			currentScore = score;
			startScore = currentScore;
			targetScore = currentScore;
			// Maps onto 0–100 through maxScore; with maxScore 100 a score of 73 gives 73.
			displayScore = Math.round(score * 100 / (float) this.maxScore);

			fromScore = displayScore;
			toScore = displayScore;

			invalidate();

		} else {
			// 先停止之前的动画
			this.clearAnimation();

			// Starts from currentScore, which may be a mid-animation value, so a new call
			// continues from what is shown.
			startScore = currentScore;
			targetScore = score;

			// 计算动画播放时间
			fromScore = this.displayScore;
			toScore = Math.round(score * 100 / (float) this.maxScore);
			// About 81 ms per mapped point (2.7° × 30); e.g. 100 to 60 gives 40 × 2.7 × 30 = 3240
			// ms. An equal score gives 0.
			long durationMs = (long) (Math.abs(toScore - fromScore)
					* degreesPerScore * animationSpeedFactor);

			// The view is passed as the ProgressListener whose onProgress receives each animation
			// step.
			Animation animation = new ScoreAnimation(this);
			animation.setDuration(durationMs);
			// 开始减速
			animation.setInterpolator(new DecelerateInterpolator(1f));

			startAnimation(animation);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Editor previews stop here, before the skin module and paint are used.
		if (isInEditMode()) {
			return;
		}
		//设置背景
		if(themeManager.isSkinEnabled())
		{
			// Bands: 90 and above is good, 70 to 89 medium, below 70 poor; the other branch uses
			// the same bands with non-skin colours.
			if (currentScore >= 90) {
				this.setBackgroundColor(getResources().getColor(
						R.color.score_good_skin));
			} else if (currentScore >= 70) {
				this.setBackgroundColor(getResources().getColor(
						R.color.score_medium_skin));
			} else  {
				this.setBackgroundColor(getResources().getColor(
						R.color.score_poor_skin));
			}
		}
		else
		{
			if (currentScore >= 90) {
				this.setBackgroundColor(getResources().getColor(
						R.color.score_good));
			} else if (currentScore >= 70) {
				this.setBackgroundColor(getResources().getColor(
						R.color.score_medium));
			} else {
				this.setBackgroundColor(getResources().getColor(
						R.color.score_poor));
			}
		}
		// 还原画笔
		paint.reset();
		// reset clears every earlier setting, so each drawing pass starts from the same paint
		// state.
		paint.setAntiAlias(true);
		paint.setTypeface(numberTypeface);
		paint.setColor(Color.WHITE);

		paint.setTextSize(largeSize);
		paint.setTextAlign(Align.CENTER);

		paint.getTextBounds(String.valueOf(currentScore), 0,
				String.valueOf(currentScore).length(), textBounds);

		// The baseline sits half the text height below the centre, less 5%; e.g. a height of 100
		// gives centerY + 45.
		float textOffsetY = scoreTextHeight * 0.05f;
		float scoreX = centerX;
		float scoreY = centerY + scoreTextHeight / 2 - textOffsetY;
		// 扫过的角度
		int scanDegrees = Math.abs(startScore - targetScore);
		// Alpha swings between 204 and 254, one cycle per point changed; e.g. 100 to 60 pulses 40
		// times. At progress 0 or 1, or with no change, cosine is 1, giving 254.
		int alpha = Math.round((float) (Math.cos(animationProgress * 2.0
				* scanDegrees * Math.PI) * 25.0 + 229.0));
		paint.setAlpha(alpha);

		canvas.drawText(currentScore + "", scoreX, scoreY, paint);

		// 画单位文本
		float scoreBoundWidth = digitWidth;
		// Estimated number width: three digits get 1.5× the "88" width, two digits 1×, one digit
		// 0.5×.
		if (currentScore > 99) {
			scoreBoundWidth *= 1.5;
		} else if (currentScore > 9) {
			scoreBoundWidth *= 1;
		} else {
			scoreBoundWidth *= 0.5;
		}

		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(unitTextSize);
		paint.setAlpha(255);

		// Left-aligned 5 px past the right edge of the centred number.
		float unitX = scoreBoundWidth / 2 + centerX + 5;
		// Puts the unit's baseline one unit height below the top of the digits; e.g. height 100
		// and offset 20 give centerY - 30.
		float unitY = centerY - (scoreTextHeight / 2 - unitBaselineOffset);
		canvas.drawText(scoreUnit, unitX, unitY, paint);
		paint.setTextSize(unitTextSize);

		// 画大字号下面的标题
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		paint.setColor(Color.WHITE);
		// 153 of 255 is 60% opacity for the subtitle.
		paint.setAlpha(153);
		// The subtitle is 21% of the score text size.
		paint.setTextSize(largeSize * 0.21f);
		paint.setTextAlign(Align.CENTER);

		String label = subtitle;
		if (!TextUtils.isEmpty(label)) {
			TextPaint textPaint = new TextPaint(paint);

			// Cut with an ellipsis at the end to fit 75% of the view's width.
			label = (String) TextUtils.ellipsize(label, textPaint, viewWidth
					* 0.75f, TextUtils.TruncateAt.END);

			Rect bounds = new Rect();
			paint.getTextBounds(label, 0, label.length(), bounds);

			// Baseline fixed at 88.8% of the view height, below the ring.
			canvas.drawText(label, centerX, viewHeight * 0.888f, paint);
		}

		// 下面为画分数圆弧，由两部分组成：半透明的底弧和分数圆弧
		int saved = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		// 画半透明底弧，扫过sweepDegrees度
		// Both arcs are drawn into the layer opened above. That layer is merged back by
		// restoreToCount at the end.
		int greyColor = Color.WHITE;
		// Alpha 80 of 255 keeps the background ring faint under the score arc.
		float greyAlpha = 80;

		paint.setColor(greyColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAlpha(Math.round(greyAlpha));

		canvas.save();
		// Starts at -225°, which is 135° (lower left), and runs 270° clockwise to 45° (lower
		// right), leaving the gap at the bottom.
		canvas.drawArc(arcRect, 45 - sweepDegrees, sweepDegrees, false, paint);
		canvas.restore();

		// 画分数圆弧
		int scoreColor = Color.WHITE;

		// e.g. a displayScore of 60 gives 60 × 2.7 = 162°.
		float scoreAngle = displayScore * degreesPerScore;

		paint.setColor(scoreColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAlpha(255);
		// 起始角度为 45 - sweepDegrees
		canvas.save();
		// Shares the background ring's start, so the score fills clockwise from its lower-left
		// end.
		canvas.drawArc(arcRect, 45 - sweepDegrees, scoreAngle, false, paint);
		canvas.restore();

		// 还原画布原始矩阵
		canvas.restoreToCount(saved);
	}

	/**
	 * 动画回调
	 */
	@Override
	public final void onProgress(float progress) {
		
		// Wall-clock time, used only to space out applied updates.
		long nowTime = System.currentTimeMillis();
		
		// Progress updates are applied at most once per 30 ms. The first call always passes
		// because lastUpdateTime starts at 0, and the last one (progress 1) so the target shows.
		if(nowTime - this.lastUpdateTime > 30 || progress >= 1f)
		{
			// e.g. from 100 to 60 at progress 0.5: displayScore = 80 and currentScore = 80 when
			// the raw scores are the same.
			this.animationProgress = progress;

			// 根据实时分数计算画弧线扫过的角度
			this.displayScore = Math.round(fromScore
					+ (toScore - fromScore) * animationProgress);
	
			// 实时更新评分显示数字
			this.currentScore = Math.round(startScore
					+ (targetScore - startScore) * animationProgress);
			
			this.lastUpdateTime = nowTime;
	
			invalidate();
		}
	}
	
	/**
	 * Time of the last applied update; it is kept across animations.
	 */
	private long lastUpdateTime;
}
