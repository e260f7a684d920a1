/*
 * Builds and edits a tree of Node objects one key at a time, keeping a focus node where the next
 * input lands. matchesFlags sends keys 42 and 43 to matchesToken as constant leaves. Every other
 * key goes to a handler picked by the focus node's type, which looks up the key's precedence and
 * moves children, parent fields and the focus. matchesToken attaches value leaves, walk closes
 * what is open above the current node, and rewind undoes the latest entry.
 */
package com.elrilin.formula;

import com.elrilin.model.Measure;
import com.elrilin.model.Node;
import java.util.List;

public class TreeEditor extends NodeWalker {

	public TreeEditor(MessageLogger environment) {
		super(environment);
		reset();
	}

	// Input handling while the focus is a node of type 6.
	private boolean applyPrimaryInput(int kind, boolean inverse, boolean modifier) {
		int precedence = FormulaMath.precedence(kind);
		Node base = getFocus();
		List<Node> baseOperands = base.getChildren();
		int baseSize = baseOperands.size();
		// argument is the last child, or null when the focus has none; every precedence except 5
		// and 9 returns false without an operand to act on.
		Node argument = baseSize == 0 ? null : baseOperands.get(baseSize - 1);
		switch (precedence) {
		case 1:
			// A trailing type 2 node has its endIndex overwritten by the new key, so two such keys
			// in a row keep only the second; otherwise a new type 2 node is appended.
			if (argument != null) {
				if (argument.kind == 2) {
					argument.endIndex = kind;
				} else {
					baseOperands.add(FormulaMath.newNode(base, 2, kind));
				}
				return true;
			}
			break;
		case 2:
			// The previous operand moves into a new type 7 node, followed by a type 2 node for
			// this key; the type 7 node takes its place and the focus. A trailing type 2 node is
			// dropped first, hence the two decrements: children [a, t] with t of type 2 leave
			// baseSize 0 and move a.
			if (argument != null) {
				if (argument.kind == 2) {
					baseOperands.remove(argument);
					baseSize--;
				}
				Node node = FormulaMath.newNode(base, 7, 0);
				setFocus(node);
				List<Node> nodeOperands = node.getChildren();
				baseSize--;
				Node last = baseOperands.remove(baseSize);
				nodeOperands.add(last);
				last.parent = node;
				nodeOperands.add(FormulaMath.newNode(node, 2, kind));
				baseOperands.add(node);
				return true;
			}
			break;
		case 3:
			// The operand becomes the first child of a type 8 node that takes the focus, so the
			// next value becomes its second child through matchesToken.
			if (argument != null && argument.kind != 2) {
				Node node = FormulaMath.newNode(base, 8, kind);
				FormulaMath.setFlagTwo(node, modifier);
				node.getChildren().add(argument);
				baseOperands.remove(argument);
				argument.parent = node;
				baseOperands.add(node);
				setFocus(node);
				return true;
			}
			break;
		case 4:
			if (argument != null && argument.kind != 2) {
				Node node = FormulaMath.newNode(base, 5, kind);
				FormulaMath.setFlagTwo(node, modifier);
				setFocus(node);
				List<Node> nodeOperands = node.getChildren();
				baseOperands.remove(argument);
				nodeOperands.add(argument);
				argument.parent = node;
				baseOperands.add(node);
				return true;
			}
			break;
		case 5:
			if (argument != null && argument.kind != 2) {
				// An operand already present is joined to the new function by a type 7 node
				// holding [operand, type 2 token 13, function]. Focus moves to the function.
				Node node = FormulaMath.newNode(base, 7, 0);
				List<Node> nodeOperands = node.getChildren();
				baseOperands.remove(argument);
				nodeOperands.add(argument);
				argument.parent = node;
				baseOperands.add(node);
				nodeOperands.add(FormulaMath.newNode(node, 2, 13));
				Node function = FormulaMath.newNode(node, 3, kind);
				setFocus(function);
				FormulaMath.setVolatile(function, inverse);
				FormulaMath.setFlagTwo(function, modifier);
				nodeOperands.add(function);
			} else {
				Node function = FormulaMath.newNode(base, 3, kind);
				setFocus(function);
				FormulaMath.setVolatile(function, inverse);
				FormulaMath.setFlagTwo(function, modifier);
				baseOperands.add(function);
			}
			return true;
		case 6:
			// One child already completes a type 4 node for collapseAncestors, so the focus stays
			// on the type 6 node.
			if (argument != null && argument.kind != 2) {
				Node node = FormulaMath.newNode(base, 4, kind);
				FormulaMath.setFlagTwo(node, modifier);
				List<Node> nodeOperands = node.getChildren();
				baseOperands.remove(argument);
				nodeOperands.add(argument);
				argument.parent = node;
				baseOperands.add(node);
				return true;
			}
			break;
		case 9:
			switch (kind) {
			case 5:
				// Opening a group after an operand uses the same type 7 join as precedence 5, with
				// a type 6 node of token 5 in place of the function.
				if (argument != null && argument.kind != 2) {
					Node node = FormulaMath.newNode(base, 7, 0);
					baseOperands.remove(argument);
					baseOperands.add(node);
					List<Node> nodeOperands = node.getChildren();
					nodeOperands.add(argument);
					argument.parent = node;
					nodeOperands.add(FormulaMath.newNode(node, 2, 13));
					Node group = FormulaMath.newNode(node, 6, 5);
					setFocus(group);
					FormulaMath.setVolatile(group, inverse);
					nodeOperands.add(group);
				} else {
					Node group = FormulaMath.newNode(base, 6, 5);
					setFocus(group);
					FormulaMath.setVolatile(group, inverse);
					baseOperands.add(group);
				}
				return true;
			case 6: {
				Node group = base.parent;
				// A focus without a parent is the root, so a close key there changes nothing. An
				// empty group is deleted; otherwise its trailing type 2 node is dropped and the
				// constant flag cleared, which rewind sets again on reopening. collapseAncestors
				// then lifts the focus past nodes the group has just completed.
				if (group != null) {
					List<Node> groupOperands = group.getChildren();
					if (baseSize == 0) {
						groupOperands.remove(base);
					} else {
						if (argument.kind == 2) {
							baseOperands.remove(argument);
						}
						FormulaMath.setConstantFlag(base, false);
					}
					setFocus(group);
					collapseAncestors();
					return true;
				}
				return false;
			}
			default:
				return false;
			}
		default:
			break;
		}
		return false;
	}

	// Input handling while the focus is a node of type 7.
	private boolean applySecondaryInput(int kind, boolean inverse, boolean modifier) {
		int precedence = FormulaMath.precedence(kind);
		Node base = getFocus();
		List<Node> baseOperands = base.getChildren();
		int baseSize = baseOperands.size();
		// An empty type 7 node is removed and the key is replayed on the parent through
		// matchesFlags, so the handler for the parent's type decides the result.
		if (baseSize == 0) {
			Node formula = base.parent;
			setFocus(formula);
			formula.getChildren().remove(base);
			return matchesFlags(kind, inverse, modifier);
		}
		Node argument = baseOperands.get(baseSize - 1);
		switch (precedence) {
		case 1: {
			// A lower-precedence key ends this type 7 node: its trailing type 2 node is dropped, a
			// node left with one operand is replaced by it, and the new type 2 node follows in the
			// parent. Children [a, t] leave the parent ending in [a, new token].
			if (argument.kind == 2) {
				baseOperands.remove(argument);
				baseSize--;
			}
			Node parent = base.parent;
			setFocus(parent);
			List<Node> parentOperands = parent.getChildren();
			if (baseSize == 1) {
				replaceWithFirstChild(base);
			}
			parentOperands.add(FormulaMath.newNode(parent, 2, kind));
			return true;
		}
		case 2:
			if (argument.kind == 2) {
				argument.endIndex = kind;
			} else {
				baseOperands.add(FormulaMath.newNode(base, 2, kind));
			}
			return true;
		case 3:
			return false;
		case 4: {
			// The last operand moves into a new type 5 node that ends with the focus. If the type
			// 7 node is left empty, the type 5 node replaces it in the parent, and the later
			// setFocus overrides the one on the parent.
			if (argument.kind == 2) {
				baseOperands.remove(argument);
				baseSize--;
			}
			Node node = FormulaMath.newNode(base, 5, kind);
			FormulaMath.setFlagTwo(node, modifier);
			baseSize--;
			Node last = baseOperands.remove(baseSize);
			node.getChildren().add(last);
			last.parent = node;
			if (baseSize > 0) {
				baseOperands.add(node);
			} else {
				Node parent = base.parent;
				setFocus(parent);
				List<Node> parentOperands = parent.getChildren();
				parentOperands.remove(base);
				parentOperands.add(node);
				node.parent = parent;
			}
			setFocus(node);
			return true;
		}
		case 5: {
			if (argument.kind != 2) {
				baseOperands.add(FormulaMath.newNode(base, 2, 13));
			}
			Node node = FormulaMath.newNode(base, 3, kind);
			FormulaMath.setVolatile(node, inverse);
			FormulaMath.setFlagTwo(node, modifier);
			baseOperands.add(node);
			setFocus(node);
			return true;
		}
		case 6: {
			// Like precedence 4 but into a type 4 node, so the focus stays on the type 7 node, or
			// on the parent when that node was emptied and replaced.
			if (argument.kind == 2) {
				baseOperands.remove(argument);
				baseSize--;
			}
			Node node = FormulaMath.newNode(base, 4, kind);
			FormulaMath.setFlagTwo(node, modifier);
			baseSize--;
			Node last = baseOperands.remove(baseSize);
			node.getChildren().add(last);
			last.parent = node;
			if (baseSize > 0) {
				baseOperands.add(node);
			} else {
				Node parent = base.parent;
				setFocus(parent);
				List<Node> parentOperands = parent.getChildren();
				parentOperands.remove(base);
				parentOperands.add(node);
				node.parent = parent;
			}
			return true;
		}
		case 9:
			switch (kind) {
			case 5: {
				if (argument.kind != 2) {
					baseOperands.add(FormulaMath.newNode(base, 2, 13));
				}
				Node node = FormulaMath.newNode(base, 6, 5);
				setFocus(node);
				baseOperands.add(node);
				FormulaMath.setVolatile(node, inverse);
				return true;
			}
			case 6:
				// Closing proceeds only when FormulaMath.countBooleans reports more than one for
				// this node. The node is tidied like a precedence 1 key, then the key is replayed
				// on the parent so its handler closes the group.
				if (FormulaMath.countBooleans(base) > 1) {
					if (argument.kind == 2) {
						baseOperands.remove(argument);
						baseSize--;
					}
					setFocus(base.parent);
					if (baseSize == 1) {
						replaceWithFirstChild(base);
					}
					return matchesFlags(kind, inverse, modifier);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}

	// Puts the first child of the node in the node's place inside its parent.
	private void replaceWithFirstChild(Node formula) {
		Node parent = formula.parent;
		Node base = formula.getChildren().get(0);
		List<Node> baseList = parent.getChildren();
		// The child is appended at the end of the parent's list, not at the removed node's index,
		// and any further children of the node are dropped.
		baseList.remove(formula);
		baseList.add(base);
		base.parent = parent;
	}

	// Input handling while the focus is a node of type 8.
	private boolean applyTertiaryInput(int kind, boolean inverse, boolean modifier) {
		int precedence = FormulaMath.precedence(kind);
		Node base = getFocus();
		List<Node> baseOperands = base.getChildren();
		int baseSize = baseOperands.size();
		if (baseSize != 0) {
			baseSize--;
			Node argument = baseOperands.get(baseSize);
		}
		switch (precedence) {
		// Lower-precedence keys leave the type 8 node as it is and are replayed on its parent.
		case 1:
		case 2:
			setFocus(base.parent);
			return matchesFlags(kind, inverse, modifier);
		case 9:
			switch (kind) {
			case 5: {
				Node group = FormulaMath.newNode(base, 6, 5);
				setFocus(group);
				FormulaMath.setVolatile(group, inverse);
				baseOperands.add(group);
				return true;
			}
			case 6:
				setFocus(base.parent);
				return matchesFlags(kind, inverse, modifier);
			default:
				return false;
			}
		default:
			break;
		}
		return false;
	}

	// Input handling while the focus is a node of type 3 or 5.
	private boolean applyQuaternaryInput(int kind, boolean inverse, boolean modifier) {
		int precedence = FormulaMath.precedence(kind);
		Node base = getFocus();
		List<Node> baseOperands = base.getChildren();
		int baseSize = baseOperands.size();
		switch (precedence) {
		case 1:
		case 2:
			if (base.kind == 5) {
			}
			break;
		case 5:
			if (base.kind == 3) {
				// A type 3 node takes the new token and flags in place instead of nesting.
				base.endIndex = kind;
				FormulaMath.setVolatile(base, inverse);
				FormulaMath.setFlagTwo(base, modifier);
				return true;
			}
			break;
		case 9:
			switch (kind) {
			case 5: {
				Node group = FormulaMath.newNode(base, 6, 5);
				setFocus(group);
				FormulaMath.setVolatile(group, inverse);
				baseOperands.add(group);
				return true;
			}
			case 6: {
				// The node is removed, its first child, if any, moves to the end of the parent's
				// list, and the key is replayed there; a type 5 node with children [a] leaves a in
				// the parent.
				Node parent = base.parent;
				setFocus(parent);
				List<Node> parentOperands = parent.getChildren();
				parentOperands.remove(base);
				if (baseSize > 0) {
					Node operand = baseOperands.get(0);
					parentOperands.add(operand);
					operand.parent = parent;
				}
				return matchesFlags(kind, inverse, modifier);
			}
			default:
				return false;
			}
		default:
			break;
		}
		return false;
	}

	// Moves the focus upwards past every node that has all its operands.
	private void collapseAncestors() {
		for (Node group = getFocus(); group != null; group = group.parent) {
			switch (group.kind) {
			case 3:
			case 4:
				// Type 3 and 4 nodes are complete with one child, type 5 and 8 with two; any other
				// type stops the climb, so the focus never rises past a type 6 or 7 node here.
				if (group.getChildren().size() >= 1) {
					break;
				}
				return;
			case 5:
			case 8:
				if (group.getChildren().size() < 2) {
					return;
				}
				break;
			default:
				return;
			}
			setFocus(group.parent);
		}
	}

	// Closes every node between the focus and the root, dropping incomplete ones.
	@Override
	public void walk() {
		Node leftNode = getCurrentNode();
		Node current;
		// The focus moves to the parent before the child is checked, so removing the child leaves
		// the focus attached. Short type 3 and 5 nodes are dropped, type 6 and 7 nodes lose a
		// trailing type 2 node and go when empty, a single-operand type 7 node is replaced by its
		// operand, and type 4 and 8 nodes stay.
		while ((current = getFocus()) != leftNode) {
			List<Node> baseOperands = current.getChildren();
			int baseSize = baseOperands.size();
			Node group = current.parent;
			setFocus(group);
			List<Node> groupOperands = group.getChildren();
			switch (current.kind) {
			case 3:
				if (baseSize < 1) {
					groupOperands.remove(current);
				}
				break;
			case 5:
				if (baseSize < 2) {
					groupOperands.remove(current);
				}
				break;
			case 6:
				if (baseSize > 0) {
					Node argument = baseOperands.get(baseSize - 1);
					if (argument.kind == 2) {
						baseOperands.remove(argument);
						baseSize--;
					}
				}
				if (baseSize == 0) {
					groupOperands.remove(current);
					break;
				}
				FormulaMath.setConstantFlag(current, false);
				break;
			case 7:
				if (baseSize > 0) {
					Node argument = baseOperands.get(baseSize - 1);
					if (argument.kind == 2) {
						baseOperands.remove(argument);
						baseSize--;
					}
				}
				if (baseSize == 0) {
					groupOperands.remove(current);
					break;
				}
				if (baseSize == 1) {
					Node only = baseOperands.get(0);
					groupOperands.remove(current);
					groupOperands.add(only);
					only.parent = group;
				}
				break;
			default:
				break;
			}
		}
		// current is now the current node itself, which only loses a trailing type 2 node and is
		// never removed.
		List<Node> baseOperands = current.getChildren();
		int baseSize = baseOperands.size();
		if (baseSize > 0) {
			Node argument = baseOperands.get(baseSize - 1);
			if (argument.kind == 2) {
				baseOperands.remove(argument);
				baseSize--;
			}
		}
	}

	// Keys 42 and 43 enter the constants pi and e; other keys depend on the focus type.
	@Override
	public boolean matchesFlags(int kind, boolean inverse, boolean modifier) {
		boolean match = false;
		Measure token;
		switch (kind) {
		case 42:
			// The inverse flag reaches Measure as 1 or 0 in its third argument.
			token = new Measure(2, Math.PI, inverse ? 1 : 0);
			match = matchesToken(token);
			break;
		case 43:
			token = new Measure(3, Math.E, inverse ? 1 : 0);
			match = matchesToken(token);
			break;
		default:
			// A focus of any unlisted type, such as 2 or 4, refuses the key.
			switch (getFocus().kind) {
			case 3:
			case 5:
				match = applyQuaternaryInput(kind, inverse, modifier);
				break;
			case 6:
				match = applyPrimaryInput(kind, inverse, modifier);
				break;
			case 7:
				match = applySecondaryInput(kind, inverse, modifier);
				break;
			case 8:
				match = applyTertiaryInput(kind, inverse, modifier);
				break;
			default:
				break;
			}
			break;
		}
		return match;
	}

	/**
	 * The leaf is built by FormulaMath.newFromToken under the focus. For a type 3, 5 or 8 focus it
	 * fills the awaited operand, then the focus goes to the parent and collapseAncestors lifts it
	 * past every node now complete.
	 */
	@Override
	public boolean matchesToken(Measure value) {
		boolean match;
		Node base = getFocus();
		List<Node> baseOperands = base.getChildren();
		Node argument = FormulaMath.newFromToken(base, value);
		switch (base.kind) {
		case 3:
		case 5:
		case 8:
			baseOperands.add(argument);
			setFocus(base.parent);
			collapseAncestors();
			match = true;
			break;
		default: {
			int baseSize = baseOperands.size();
			if (baseSize == 0) {
				baseOperands.add(argument);
				match = true;
				break;
			}
			Node operator = baseOperands.get(baseSize - 1);
			// After a finished operand the two are joined with a type 2 node of key 13, after a
			// type 2 node the leaf just follows, and into a trailing type 7 node it goes behind a
			// type 2 node of key 9. Any other last child refuses the value and the leaf is not
			// added to the list.
			switch (operator.kind) {
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				if (base.kind == 7) {
					baseOperands.add(FormulaMath.newNode(base, 2, 13));
					baseOperands.add(argument);
				} else {
					// Outside a type 7 node, the previous operand and the leaf are wrapped in a
					// new type 7 node [operand, key 13, leaf] that replaces the operand and takes
					// the focus.
					Node formulaGroup = FormulaMath.newNode(base, 7, 0);
					setFocus(formulaGroup);
					List<Node> parentOperands = formulaGroup.getChildren();
					baseOperands.remove(operator);
					parentOperands.add(operator);
					operator.parent = formulaGroup;
					parentOperands.add(FormulaMath.newNode(formulaGroup, 2, 13));
					argument.parent = formulaGroup;
					parentOperands.add(argument);
					baseOperands.add(formulaGroup);
				}
				match = true;
				break;
			case 2:
				baseOperands.add(argument);
				match = true;
				break;
			case 7: {
				List<Node> operatorOperands = operator.getChildren();
				// The focus stays on the outer node; a trailing [a, t, b] becomes [a, t, b, key 9,
				// leaf].
				operatorOperands.add(FormulaMath.newNode(operator, 2, 9));
				argument.parent = operator;
				operatorOperands.add(argument);
				match = true;
				break;
			}
			default:
				match = false;
				break;
			}
			break;
		}
		}
		return match;
	}

	// Removes the most recently entered part below the focus.
	@Override
	public void rewind() {
		Node current = getFocus();
		List<Node> operands = current.getChildren();
		int count = operands.size();
		Node parent = current.parent;
		// Each case strips the last entered child or, when that child is itself an open node,
		// moves the focus into it and rewinds there.
		switch (current.kind) {
		case 3: {
			if (count == 0) {
				parent.getChildren().remove(current);
				setFocus(parent);
				break;
			}
			Node argument = operands.get(0);
			switch (argument.kind) {
			case 3:
			case 6:
				setFocus(argument);
				rewind();
				break;
			default:
				operands.remove(argument);
				break;
			}
			break;
		}
		case 5: {
			// A type 5 node with one child is undone by putting that child back in the parent;
			// with two, the second child is rewound into or deleted.
			if (count == 1) {
				List<Node> parentOperands = parent.getChildren();
				parentOperands.remove(current);
				Node argument = operands.get(0);
				parentOperands.add(argument);
				argument.parent = parent;
				setFocus(parent);
				break;
			}
			Node argument = operands.get(1);
			switch (argument.kind) {
			case 3:
			case 6:
				setFocus(argument);
				rewind();
				break;
			default:
				operands.remove(argument);
				break;
			}
			break;
		}
		case 6: {
			if (count == 0) {
				if (current != getCurrentNode()) {
					parent.getChildren().remove(current);
					setFocus(parent);
				}
				break;
			}
			Node operand = operands.get(count - 1);
			switch (operand.kind) {
			case 3:
			case 5:
				setFocus(operand);
				rewind();
				break;
			case 4: {
				Node extra = operand.getChildren().get(0);
				operands.remove(operand);
				operands.add(extra);
				extra.parent = current;
				break;
			}
			// A closed group is reopened: the focus enters it and the constant flag is set again,
			// reversing the close.
			case 6:
				setFocus(operand);
				FormulaMath.setConstantFlag(operand, true);
				break;
			default:
				operands.remove(operand);
				break;
			}
			break;
		}
		case 7: {
			Node operand = operands.get(count - 1);
			switch (operand.kind) {
			// Removing the trailing type 2 node from [a, t] leaves count - 1 equal to 1, so a
			// replaces the type 7 node in the parent and the focus moves up.
			case 2:
				operands.remove(operand);
				if (count - 1 == 1) {
					List<Node> parentOperands = parent.getChildren();
					parentOperands.remove(current);
					Node argument = operands.get(0);
					parentOperands.add(argument);
					argument.parent = parent;
					setFocus(parent);
				}
				break;
			case 3:
			case 5:
				setFocus(operand);
				rewind();
				break;
			case 4: {
				Node extra = operand.getChildren().get(0);
				operands.remove(operand);
				operands.add(extra);
				extra.parent = current;
				break;
			}
			case 6:
				setFocus(operand);
				FormulaMath.setConstantFlag(operand, true);
				break;
			default:
				operands.remove(operand);
				break;
			}
			break;
		}
		case 8: {
			if (count == 1) {
				List<Node> parentOperands = parent.getChildren();
				parentOperands.remove(current);
				Node operand = operands.get(0);
				parentOperands.add(operand);
				operand.parent = parent;
				setFocus(parent);
				break;
			}
			Node operand = operands.get(1);
			switch (operand.kind) {
			case 6:
				setFocus(operand);
				rewind();
				break;
			default:
				operands.remove(operand);
				break;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns a new node from FormulaMath.newBoolean(false) as the first node.
	 */
	@Override
	protected Node findFirstNode() {
		return FormulaMath.newBoolean(false);
	}
}
