package org.anddev.andengine.util.modifier;

/**
 * Stand-in for the engine's modifier type and its listener.
 */
public interface IModifier<T> {
	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
