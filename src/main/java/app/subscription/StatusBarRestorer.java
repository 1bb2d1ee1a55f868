/*
 * Disposal callback for a Compose disposable effect that makes the status bar visible again
 * through the SystemUiController.
 */
package app.subscription;

import androidx.compose.runtime.DisposableEffectResult;

import com.google.accompanist.systemuicontroller.SystemUiController;

public final class StatusBarRestorer implements DisposableEffectResult {
	public final int mode;
	public final SystemUiController systemUiController;

	public StatusBarRestorer(SystemUiController systemUiController, int mode) {
		this.mode = mode;
		this.systemUiController = systemUiController;
	}

	/**
	 * Every mode value takes the same action and shows the status bar, so mode does not alter
	 * disposal.
	 */
	@Override
	public final void dispose() {
		switch (this.mode) {
			case 0:
				this.systemUiController.setStatusBarVisible(true);
				break;
			default:
				this.systemUiController.setStatusBarVisible(true);
				break;
		}
	}
}
