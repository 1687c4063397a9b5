package com.fenratia.galmevel.video.view;

/**
 * Base of the meeting views: the network state shown on screen.
 */
public interface IBaseView {

	/**
	 * 设置网络状态
	 */
	void showNetStatus(boolean netState);
}
