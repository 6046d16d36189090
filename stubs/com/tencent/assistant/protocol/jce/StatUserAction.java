package com.tencent.assistant.protocol.jce;

/**
 * Stand-in for the app-store SDK's record of a user action, with the fields the app uses.
 */
public class StatUserAction {
	public int action;
	public int scene;
	public int sourceScene;
}
