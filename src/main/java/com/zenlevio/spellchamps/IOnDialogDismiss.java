/*
 * Callback a dialog invokes after closing; HomePageActivity finishes itself.
 */
package com.zenlevio.spellchamps;

public interface IOnDialogDismiss {

	public void onDismiss();
}
