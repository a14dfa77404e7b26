/*
 * Stores one action's six values as given. describe renders them as a single key=value string with
 * six entries.
 */
package com.lantarex.thinclient.android.listing;

import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.SortedStringMap;

/**
 * An action the agent can run on the rows of a listing item. The command is the action name that
 * SystemInfoProvider.getSetting handles.
 */
final class ActionItem{
	final String name;
	final String label;
	final String description;
	final String confirmation;
	final DeviceAction action;
	final String command;
	
	ActionItem(String name, String label, String description, String confirmation, DeviceAction action, String command){
		this.name = name;
		this.label = label;
		this.description = description;
		this.confirmation = confirmation;
		this.action = action;
		this.command = command;
	}
	
	/**
	 * The action as one key=value list, the form in which the serializer appends it to the item's
	 * key cell.
	 */
	public final String describe(){
		final SortedStringMap map = new SortedStringMap();
		map.put("name", name);
		map.put("label", label);
		map.put("description", description);
		map.put("confirmation", confirmation);
		// Only the DeviceAction's command string is written, so action must not be null when
		// describe runs. The other five values are passed to the map as they are.
		map.put("action", action.command);
		map.put("command", command);
		return KeyValueCodec.format(map);
	}
}
