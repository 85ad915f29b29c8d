package net.cyberix.pk.util;

/**
 * Marks the table controller (GameTable). It declares no callbacks: GameTable's timer callbacks
 * come through ClientListener.
 */
public interface TableListener {
}
