package com.elrilin.formula;

import com.elrilin.model.Measure;
import com.elrilin.model.Node;

/**
 * Walker over a {@link Node} tree. Keeps track of the current root node and a
 * focused node, which is marked with flag bit 8.
 *
 * <p>Concrete subclasses implement the {@link #walk} loop; they share the
 * focus handling and message logging provided here.
 */
public abstract class NodeWalker {

    /** Receives the walker's messages; may be null. */
    private final MessageLogger logger;

    /** The root node set by {@link #setStartNode} or {@link #reset}. */
    private Node current;

    /** The node marked with flag bit 8 as the focus. */
    private Node focus;

    protected NodeWalker(MessageLogger logger) {
        this.logger = logger;
    }

    /**
     * Walks the node tree and performs the operation implementing this walker.
     */
    public abstract void walk();

    /**
     * Writes a log message to the logger if one is present.
     *
     * @param code    the log code
     * @param message the text to log
     */
    protected void logMessage(int code, String message) {
        // Without a logger, messages are dropped.
        if (logger != null) {
            logger.log(code, message);
        }
    }

    /**
     * Sets the focus node, updating flag bits as needed.
     *
     * <p>The logic: if the node isn't null and differs from the previously
     * focused node, unmark the previous (if any) and mark the new.
     *
     * @param node the node to set as focus (or null)
     */
    protected void setFocus(Node node) {
        // A null node or the current focus changes nothing. A null cannot clear the focus, so the
        // old node keeps flag bit 8.
        if (node == null || node == focus) {
            return;
        }
        // unfocus old
        if (focus != null) {
            // Clearing the old flag first stops this walker from leaving two nodes with bit 8,
            // since findFirstIn takes the first one it meets in pre-order.
            FormulaMath.setFlagEight(focus, false);
        }
        // focus new
        FormulaMath.setFlagEight(node, true);
        focus = node;
    }

    /**
     * Passes a text to {@link #logMessage} with type {@link MessageLogger#TYPE_ERROR}.
     *
     * @param text the text to print as a message
     */
    protected void logText(String text) {
        int type = MessageLogger.TYPE_ERROR;
        logMessage(type, text);
    }

    /**
     * Sets or clears flag bit 2 on the nodes from the focus up towards the
     * current node, stopping after the first trigonometric node.
     *
     * @param marked true to mark the node, false to unmark.
     */
    public void markSubtree(boolean marked) {
        Node node = getFocus();
        Node end = getCurrentNode();
        // The current node itself is never marked. If the focus is the current node, the loop does
        // nothing.
        while (node != end) {
            if (marked) {
                node.depth |= 2;
            } else {
                node.depth &= ~2;
            }
            // A trigonometric node is marked and then ends the walk, so its ancestors keep their
            // bit 2 state. Any other code moves one level up and repeats.
            switch (node.endIndex) {
                // sin, cos, tan, asin, acos, atan
                case 24: case 25: case 26: case 30: case 31: case 32:
                    break;
                default:
                    node = node.parent;
                    continue;
            }
            break;
        }
    }

    /**
     * Checks the given index and flag states against this walker.
     *
     * @param index   the index to check
     * @param first   the first flag state
     * @param second  the second flag state
     * @return the result of the check
     */
    public abstract boolean matchesFlags(int index, boolean first, boolean second);

    /**
     * Checks whether a {@link Measure} token matches this walker.
     *
     * @param token the token to check
     * @return true if the token is recognized
     */
    public abstract boolean matchesToken(Measure token);

    /**
     * Resets the walker to the beginning state.
     */
    public abstract void rewind();

    /**
     * Sets the root node to walk.
     *
     * <ul>
     *   <li>If a node is given, it must be a parentless group node (kind 6).
     *       It becomes the current node and the focus moves to the node in it
     *       that carries flag bit 8, or to the node itself.</li>
     *   <li>If null is given, the walker is {@link #reset}.</li>
     * </ul>
     *
     * @param node the root node, or null.
     */
    public void setStartNode(Node node) {
        Node target = node;

        if (target != null) {
            // must be a root group node
            if (target.parent != null || target.kind != 6) {
                // Only a parentless group node (kind 6) is accepted as a root; anything else
                // throws before any state changes.
                throw new IllegalArgumentException();
            }

            // done only if not equal to current position
            if (target != current) {
                // Passing the same root again changes nothing, so the focus stays where the walk
                // left it.
                current = target;
                // The focus goes to the first node in this tree already carrying bit 8, or to the
                // root if none does. setFocus then clears bit 8 on the previous focus, even when
                // that node lies in another tree.
                Node first = findFirstIn(target);
                if (first == null) {
                    first = target;
                }
                setFocus(first);
            }
        } else {
            // no start node supplied: reset to the first node
            reset();
        }
    }

    /**
     * Returns the node the walker starts from.
     *
     * @return the start node, or null.
     */
    protected abstract Node findFirstNode();

    /**
     * Performs a depth-first search of the given node and its descendants for
     * the first node that carries flag bit 8.
     *
     * @param startNode the root of the subtree to search.
     * @return The first flagged node, or null if no such node exists.
     */
    protected Node findFirstIn(Node startNode) {
        Node node = startNode;
        // Pre-order: a node is checked before its children, and earlier children before later
        // ones.
        if (FormulaMath.hasFlagEight(node)) {
            return node;
        }
        if (node.hasChildren()) {
            for (Node child : node.getChildren()) {
                node = findFirstIn(child);
                if (node != null) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * Returns the {@link MessageLogger} associated with this walker.
     *
     * @return the logger instance.
     */
    protected MessageLogger getLogger() {
        return logger;
    }

    /**
     * Returns the focused node.
     *
     * @return the focus node.
     */
    protected Node getFocus() {
        return focus;
    }

    /** Returns whether the current node has no children. */
    public boolean isEmpty() {
        return FormulaMath.countChildren(current) == 0;
    }

    /**
     * Resets the walker by taking {@link #findFirstNode} as the current node
     * and focus.
     */
    public void reset() {
        // If findFirstNode returns null, current becomes null but the old focus stays set, because
        // setFocus ignores null.
        Node node = findFirstNode();
        current = node;
        setFocus(node);
    }

    /**
     * Returns the current root node, or null if none is set.
     *
     * @return the current node, or null.
     */
    public Node getCurrentNode() {
        return current;
    }
}
