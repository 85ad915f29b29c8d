package com.melsatia;

/**
 * Receives what DeskKeyHandler decides a remote key means: a button pressed by id, or OK on the
 * focused hand card.
 */
public interface ActionListener {

	void onAction(short id);

	void onConfirm();
}
