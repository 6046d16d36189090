/*
 * Starts the process by binding AppContext to the application, giving the image loader its default
 * settings and binding each module type to the instance that ModuleManager hands out.
 */
package com.daltavia.mobile;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.magicbox.MagicboxModule;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.FeatureModule;
import com.daltavia.mobile.modules.IClean;
import com.daltavia.mobile.modules.IFeatureModule;
import com.daltavia.mobile.modules.IMagicboxModule;
import com.daltavia.mobile.modules.ModuleEventSource;
import com.daltavia.mobile.optimize.CleanModule;

/**
 * The start: sets up the modules, the app context and the image loader that the screens use.
 */
public class DaltaviaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// AppContext is bound first, before any module is created, so code that reads its context
		// finds it set.
		AppContext.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Registering under the interface types is needed because ModuleManager would otherwise
		// try newInstance on the type, which an interface cannot satisfy; each later getModule
		// returns these instances.
		ModuleManager.getInstance().register(IFeatureModule.class, new FeatureModule());
		ModuleManager.getInstance().register(IClean.class, new CleanModule());
		ModuleManager.getInstance().register(IMagicboxModule.class, new MagicboxModule());
		ModuleManager.getInstance().register(ModuleEventSource.class, new ModuleEventSource());
	}
}
