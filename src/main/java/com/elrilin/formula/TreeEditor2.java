/*
 * Edits a formula tree one key at a time, around the focus node kept by NodeWalker. matchesFlags
 * turns a key code into a change at the focus and sends it to a handler chosen by the focus kind.
 * matchesToken inserts a value node, rewind undoes one step, and walk closes every open group
 * between the focus and the current node. Every operation reads and moves the shared focus, and
 * the handlers often move it up and call matchesFlags again so that the parent handles the key.
 */
package com.elrilin.formula;

import com.elrilin.model.Measure;
import com.elrilin.model.Node;

import java.util.List;

public class TreeEditor2 extends NodeWalker {

	public TreeEditor2(MessageLogger ctx) {
		super(ctx);
		reset();
	}
	
	/**
	 * Climbs from the focus to the current node and tidies each node it leaves. A kind 5 node with
	 * fewer than two children is removed. A kind 6 group loses a trailing kind 2 child, is removed
	 * if that leaves it empty, and otherwise has its constant flag cleared; for example, [x, op]
	 * becomes [x]. The focus must lie under the current node, or p becomes null.
	 */
	@Override
	public void walk() {
		Node n, f, p, c;
		
		n = getCurrentNode();
		for (;;) {
			f = getFocus();
			
			if (f == n) {
				break;
			}
			
			List<Node> l = f.getChildren();
			int last = l.size();
			
			p = f.parent;
			setFocus(p);
			List<Node> siblings = p.getChildren();
			
			switch (f.kind) {
				case 5:
					if (last < 2) {
						siblings.remove(f);
					}
					break;
				case 6:
					// check if this is an incomplete bit of input
					if (last > 0) {
						c = l.get(last - 1);
						if (c.kind == 2) {
							l.remove(c);
							last -= 1;
						}
					}
					if (last == 0) {
						siblings.remove(f);
					} else {
						FormulaMath.setConstantFlag(f, false);
					}
					break;
				default:
					break;
			}
		}
		
		// now we are at the top node
		// check on the children
		
		List<Node> l = f.getChildren();
		// At the top only a trailing kind 2 child is dropped; the current node itself is never
		// removed.
		int last = l.size();
		if (last > 0) {
			c = l.get(last - 1);
			if (c.kind == 2) {
				l.remove(last-1);
			}
		}
	}

	/**
	 * Returns whether the key was accepted. Codes 42 and 43 insert tokens carrying Math.PI and
	 * Math.E, with flag stored as 1 or 0. Any other code goes to the handler for the focus kind
	 * (6, 8 or 5), and any other focus kind rejects it.
	 */
	@Override
	public boolean matchesFlags(int code, boolean flag, boolean flag2) {
		boolean b = false;
		Node f = getFocus();
		
		switch (code) {
			case 42:
				b = matchesToken(new Measure(2, Math.PI, flag ? 1 : 0));
				break;
			case 43:
				b = matchesToken(new Measure(3, Math.E, flag ? 1 : 0));
				break;
			default:
				switch (f.kind) {
					case 6:
						b = handleNumberKey(code, flag, flag2);
						break;
					case 8:
						b = handleOperatorKey(code, flag, flag2);
						break;
					case 5:
						b = handleOperandKey(code, flag, flag2);
						break;
					default:
						break;
				}
		}
		
		return b;
	}
	
	/**
	 * Under a kind 5 or 8 focus the token becomes a child, then the focus moves to the parent and
	 * collapseNode may climb further. In a group, an empty child list takes the token directly,
	 * and so does a list ending in kind 2. After a child of kind 1, 3, 4, 5, 6 or 8, an implicit
	 * operator goes in first, so [a] becomes [a, op13, token]. Any other last kind returns false
	 * without adding it to the list.
	 */
	@Override
	public boolean matchesToken(Measure m) {
		boolean b = false;
		Node f = getFocus();
		List<Node> l = f.getChildren();
		Node n = FormulaMath.newFromToken(f, m);
		
		switch (f.kind) {
			case 5:
			case 8:
				l.add(n);
				setFocus(f.parent);
				collapseNode();
				b = true;
				break;
			default:
				int i = l.size();
				if (i == 0) {
					l.add(n);
					b = true;
				} else {
					i -= 1;
					Node c = l.get(i);
					switch (c.kind) {
						case 1:
						case 3:
						case 4:
						case 5:
						case 6:
						case 8:
							// join with an implicit operator
							l.add(FormulaMath.newNode(f, 2, 13));
							l.add(n);
							b = true;
							break;
						case 2:
							l.add(n);
							b = true;
							break;
						default:
							break;
					}
				}
		}
		
		return b;
	}

	/**
	 * Undoes one step at the focus. A kind 5 or 8 node with one child is replaced by that child,
	 * appended at the end of the parent's list rather than at its old index; kind 5 splices in a
	 * kind 6 child's members and drops other kinds. With more children, only the second child is
	 * examined: a kind 6 is entered and rewound, and anything else is removed.
	 */
	@Override
	public void rewind() {
		Node curr = getCurrentNode();
		Node n = getFocus();
		List<Node> l = n.getChildren();
		int last = l.size();
		Node p = n.parent;
		Node c;
		
		switch (n.kind) {
			case 5:
				if (last == 1) {
					List<Node> pl = p.getChildren();
					pl.remove(n);
					c = l.get(0);
					switch (c.kind) {
						case 1:
							pl.add(c);
							c.parent = p;
							break;
						case 6:
							for (Node o : c.getChildren()) {
								pl.add(o);
								o.parent = p;
							}
							break;
						default:
							break;
					}
					setFocus(p);
				} else {
					c = l.get(1);
					switch (c.kind) {
						case 6:
							setFocus(c);
							rewind();
							break;
						default:
							l.remove(c);
							break;
					}
				}
				break;
			case 8:
				if (last == 1) {
					List<Node> pl = p.getChildren();
					pl.remove(n);
					c = l.get(0);
					pl.add(c);
					c.parent = p;
					setFocus(p);
				} else {
					c = l.get(1);
					switch (c.kind) {
						case 6:
							setFocus(c);
							rewind();
							break;
						default:
							l.remove(c);
							break;
					}
				}
				break;
			case 6:
				if (last == 0) {
					if (n != curr) {
						// don't allow removing toplevel
						p.getChildren().remove(n);
						setFocus(p);
					}
				} else {
					c = l.get(last - 1);
					switch (c.kind) {
						case 3:
						case 4:
							// Unwraps the last child: its first child returns to this group,
							// either itself (kind 1) or as its members (kind 6); other kinds are
							// dropped along with the wrapper.
							Node g = c.getChildren().get(0);
							l.remove(c);
							switch (g.kind) {
								case 1:
									l.add(g);
									g.parent = n;
									break;
								case 6:
									for (Node o : g.getChildren()) {
										l.add(o);
										o.parent = n;
									}
									break;
								default:
									break;
							}
							break;
						case 5:
							setFocus(c);
							rewind();
							break;
						case 6:
							setFocus(c);
							FormulaMath.setConstantFlag(c, true);
							break;
						default:
							l.remove(c);
							break;
					}
				}
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Handles keys at a kind 5 focus; only precedence 9 codes do anything. Code 6 removes the kind
	 * 5 node from its parent and re-dispatches the same key there. Code 5 opens a new kind 6 group
	 * inside the node and focuses it. Everything else returns false.
	 */
	private boolean handleOperandKey(int code, boolean flag, boolean flag2) {
		boolean b = false;
		int numkind = FormulaMath.precedence(code);
		Node n = getFocus();
		List<Node> l = n.getChildren();
		int lastidx = l.size();
		Node f;
		
		switch (numkind) {
			case 9:
				switch (code) {
					case 6:
						f = n.parent;
						setFocus(f);
						l = f.getChildren();
						l.remove(n);
						b = matchesFlags(code, flag, flag2);
						break;
					case 5:
						f = FormulaMath.newNode(n, 6, 5);
						setFocus(f);
						FormulaMath.setVolatile(f, flag);
						l.add(f);
						b = true;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		
		return b;
	}

	/**
	 * Handles keys at a kind 8 focus. Precedence 1 and 2 codes and code 6 move the focus to the
	 * parent and re-dispatch, so the enclosing group handles them. Code 5 opens a kind 6 group
	 * inside the node.
	 */
	private boolean handleOperatorKey(int code, boolean flag, boolean flag2) {
		boolean b = false;
		int numkind = FormulaMath.precedence(code);
		Node n = getFocus();
		List<Node> l = n.getChildren();
		int lastidx = l.size();
		Node f = (lastidx == 0) ? null : l.get(lastidx - 1);
		Node g;

		switch (numkind) {
			case 1:
			case 2:
				setFocus(n.parent);
				b = matchesFlags(code, flag, flag2);
				break;
			case 9:
				switch (code) {
					case 5:
						g = FormulaMath.newNode(n, 6, 5);
						setFocus(g);
						FormulaMath.setVolatile(g, flag);
						l.add(g);
						b = true;
						break;
					case 6:
						setFocus(n.parent);
						b = matchesFlags(code, flag, flag2);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		
		return b;
	}

	/**
	 * Handles keys at a kind 6 group, sorted by precedence. f is the last child, or null when the
	 * group is empty. Most branches reject the key when the group is empty or ends in a kind 2
	 * node.
	 */
	private boolean handleNumberKey(int code, boolean flag, boolean flag2) {
		boolean b = false;
		int numkind = FormulaMath.precedence(code);
		Node n = getFocus();
		List<Node> l = n.getChildren();
		int lastidx = l.size();
		Node f = (lastidx == 0) ? null : l.get(lastidx - 1);
		Node g;
		
		switch (numkind) {
			// A trailing kind 2 node has its endIndex replaced, so a second operator key
			// overwrites the first instead of stacking.
			case 1:
				if (f == null) {
					break;
				} else if (f.kind == 2){
					f.endIndex = code;
					b = true;
				} else {
					l.add(FormulaMath.newNode(n, 2, code));
					b = true;
				}
				break;
			case 2:
				if (f == null) {
					break;
				} else if (f.kind == 2){
					f.endIndex = code;
					b = true;
				} else {
					l.add(FormulaMath.newNode(n, 2, code));
					b = true;
				}
				break;
			// Wraps only the last child in a new kind 8 node and focuses it, so [a, op, b] becomes
			// [a, op, g(b)]. The key is rejected when the node before b has an endIndex of
			// precedence 2.
			case 3:
				if (f == null) {
					break;
				} else if (f.kind == 2) {
					break;
				} else if (lastidx > 1 && FormulaMath.precedence(l.get(lastidx - 2).endIndex) == 2) {
					// not allowed right after an operator of precedence 2
					break;
				} else {
					g = FormulaMath.newNode(n, 8, code);
					g.getChildren().add(f);
					l.remove(f);
					f.parent = g;
					l.add(g);
					setFocus(g);
					b = true;
				}
				break;
			case 4:
			case 5:
			case 6:
				if (f == null) {
					break;
				} else if (f.kind == 2) {
					break;
				} else {
					// wrap the current content in the new node
					int k = (numkind == 5) ? 3 : 
						(numkind == 6) ? 4 :
							5;
					Node o = FormulaMath.newNode(n, k, code);
					FormulaMath.setFlagTwo(o, flag2);
					List<Node> m = o.getChildren();
					// A single child moves into o directly; several children are first gathered
					// into a new closed kind 6 group, so [a, op, b] becomes [o[g[a, op, b]]].
					if (lastidx == 1) {
						m.add(f);
						f.parent = o;
					} else {
						g = FormulaMath.newNode(o, 6, 5);
						FormulaMath.setConstantFlag(g, false);
						m.add(g);
						m = g.getChildren();
						for (Node c : l) {
							c.parent = g;
							m.add(c);
						}
					}
					l.clear();
					l.add(o);
					// Only a precedence 4 wrapper (kind 5) takes the focus; kinds 3 and 4 leave
					// the focus on the group.
					if (numkind == 4) {
						setFocus(o);
					}
					b = true;
				}
				break;
			case 9:
				switch (code) {
					// Opens a nested group only at the start or after a kind 2 node. Otherwise an
					// implicit operator is added and the recursive call, which now sees a kind 2
					// child, opens the group: [a] becomes [a, op13, group].
					case 5:
						if (f == null || f.kind == 2) {
							g = FormulaMath.newNode(n, 6, 5);
							setFocus(g);
							FormulaMath.setVolatile(g, flag);
							l.add(g);
							b = true;
						} else {
							// insert an implicit operator first
							l.add(FormulaMath.newNode(n, 2, 13));
							b = handleNumberKey(code, flag, flag2);
						}
						break;
					// Closes the group: an empty group is removed, otherwise a trailing kind 2
					// node is dropped and the constant flag cleared. A group with no parent
					// rejects the key.
					case 6:
						g = n.parent;
						if (g != null) {
							List<Node> pl = g.getChildren();
							if (lastidx == 0) {
								// remove the node
								pl.remove(n);
							} else {
								if (f.kind == 2) {
									l.remove(f);
								}
								FormulaMath.setConstantFlag(n, false);
							}
							setFocus(g);
							collapseNode();
							b = true;
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		
		return b;
	}
	
	// move the focus up while the focused group holds at least two children
	private void collapseNode() {
		Node n;
		List<Node> l;
		int lastidx;
		
		n = getFocus();
		// Stops at the first node that is not kind 5 or 8 or has fewer than two children; climbing
		// past a node with no parent leaves the focus null.
		while (n != null) {
			switch (n.kind) {
				case 5:
				case 8:
					l = n.getChildren();
					lastidx = l.size();
					if (lastidx >= 2) {
						setFocus(n.parent);
						n = n.parent;
						continue;
					}
					break;
				default:
					break;
			}
			break;
		}
	}

	@Override
	protected Node findFirstNode() {
		return FormulaMath.newBoolean(true);
	}
}
