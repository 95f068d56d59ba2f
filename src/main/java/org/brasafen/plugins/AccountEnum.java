package org.brasafen.plugins;

/** The account systems that a plug-in logs the player in with, as Lua reads them. */
public enum AccountEnum {
	guopan
}
