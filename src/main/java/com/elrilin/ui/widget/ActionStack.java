package com.elrilin.ui.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A LIFO list of actions. Executing the stack runs the top entry without removing it.
 */
public class ActionStack implements Action {

	private final List<Action> actions = new ArrayList<Action>();

	/**
	 * Pops this top-most action from this stack.
	 * 
	 * @return The popped action, or <code>null</code> if this stack is empty.
	 */
	public Action pop() {
		Action action;
		final int index = actions.size() - 1;
		if (index >= 0) {
			action = actions.remove(index);
		} else {
			action = null;
		}
		return action;
	}

	/**
	 * Pushes this specified action.
	 */
	public void push(Action action) {
		// Nulls are dropped, so a null result from pop always means the stack is empty.
		if (action != null) {
			actions.add(action);
		}
	}

	/**
	 * Executes the action at the top of this stack if the action list is not
	 * empty. The action is not removed from the stack.
	 * 
	 * @return The result of the top-most action, or <code>false</code> if this
	 *         stack is empty.
	 */
	@Override
	public boolean execute() {
		List<Action> actions = this.actions;
		final int index = actions.size() - 1;
		boolean result;
		if (index >= 0) {
			result = actions.get(index).execute();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Removes all actions from this stack.
	 */
	public void clear() {
		actions.clear();
	}

}
