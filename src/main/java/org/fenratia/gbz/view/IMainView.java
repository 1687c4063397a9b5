package org.fenratia.gbz.view;

import android.os.Bundle;

/**
 * Implemented by the main screen for join errors, type-driven navigation and closing itself.
 */
public interface IMainView {

	/**
	 *  Error status feedback
	 *  错误状态反馈
	 */
	void onJoinError(int code, String message);

	/**
	 *  View processing
	 *  视图处理
	 */
	void doActivity(int type, Bundle data);

	/**
	 *  End the current view
	 * 结束当前视图
	 */
	void finishView();

}
