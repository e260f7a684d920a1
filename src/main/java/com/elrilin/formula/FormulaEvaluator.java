/*
 * Evaluates a tree of Node objects to a NumericValue by dispatching on each node's kind code to
 * the literal, operator, sequence, aggregate and call evaluators. evaluate is the entry point: it
 * chooses the sequence strategy for the whole tree by setting arrayMode, then recurses through
 * evaluateNode, which stores each result in the node's minValue. A running double moves through
 * each sequence. A child either replaces it or, when an operator child of kind 2 comes first, is
 * combined with it by FormulaMath.applyBinary. A result that is not kind zero ends evaluation at
 * that level and is passed upward unchanged, so the first failure is the one reported.
 */
package com.elrilin.formula;

import com.elrilin.model.Node;
import java.util.List;

public class FormulaEvaluator {
    /**
     * Set at the start of each evaluate call and read during the recursion that follows; the
     * synchronized entry point stops concurrent calls on one instance from changing it mid-walk.
     */
    private boolean arrayMode;
    private final MessageLogger context;

    public FormulaEvaluator(MessageLogger messageLogger) {
        this.context = messageLogger;
    }

    /**
     * accumulator is the enclosing sequence's running value; binary-operator and call nodes pass
     * it to their operands, and a one-operand call also combines with it. Kind 2 has no case here,
     * so [a, op, op, b] sends the second operator to the default and yields NAN_KIND_7.
     */
    private NumericValue evaluateNode(Node node, double accumulator) {
        NumericValue res;
        switch (node.kind) {
            case 1:
                res = evaluateLiteral(node);
                break;

            case 3:
            case 4:
            case 5:
                res = evaluateBinary(node, accumulator);
                break;

            case 6:
                // arrayMode is fixed for the whole evaluate call, so every sequence in one tree
                // uses the same strategy.
                res = arrayMode ? evaluateExtended(node) : evaluateSequence(node);
                break;

            case 7:
                res = evaluateAggregate(node);
                break;

            case 8:
                res = evaluateCall(node, accumulator);
                break;
            default:
                res = NumericValue.NAN_KIND_7;
        }
        // Stores the result on the node as a side effect. A failed evaluation stores 0, so minValue
        // never keeps a value from an earlier run.
        node.minValue = res.isKindZero() ? res.number : 0;
        return res;
    }

    private NumericValue evaluateLiteral(Node node) {
        NumericValue eval;
        if (node.kind == 1) {
            // isVolatile picks the sign: it negates the numeric weight and swaps each constant for
            // its negated form.
            boolean neg = FormulaMath.isVolatile(node);
            // endIndex selects the literal form: 3 reads the number from weight, 43 gives E and 42
            // gives PI; any other code is NAN_KIND_7.
            switch (node.endIndex) {
                case 3:
                    eval = NumericValue.fromDouble(neg ? -node.weight : node.weight);
                    break;
                case 43:
                    eval = neg ? NumericValue.NEGATIVE_E : NumericValue.E;
                    break;
                case 42:
                    eval = neg ? NumericValue.NEGATIVE_PI : NumericValue.PI;
                    break;
                default:
                    eval = NumericValue.NAN_KIND_7;
            }
        } else {
            eval = NumericValue.NAN_KIND_7;
        }

        return eval;
    }

    private NumericValue evaluateCall(Node node, double outerValue) {
        NumericValue res;
        if (node.kind == 8) {
            List<Node> operands = node.getChildren();
            // Exactly one or two operands are accepted; zero, or three or more, give NAN_KIND_7.
            switch (operands.size()) {
                case 1:
                    // maxValue is reset first so a failing operand leaves 0 instead of a value
                    // from an earlier run.
                    node.maxValue = 0;
                    NumericValue temp = evaluateNode(operands.get(0), outerValue);
                    if (temp.isKindZero()) {
                        // With one operand the outer running value is the second argument, e.g.
                        // operand 2 under running value 5 gives applyBinary(12, 2, 5).
                        NumericValue last = FormulaMath.applyBinary(12, temp.number, outerValue);
                        // The outer value is recorded only when the combination succeeds.
                        node.maxValue = last.isKindZero() ? outerValue : 0;
                        res = last;
                    } else {
                        res = temp;
                    }
                    break;
                case 2:
                    // With two operands both arguments come from children and maxValue stays 0;
                    // outerValue is only handed down to the operands.
                    node.maxValue = 0;
                    NumericValue first = evaluateNode(operands.get(0), outerValue);
                    if (first.isKindZero()) {
                        NumericValue second = evaluateNode(operands.get(1), outerValue);
                        // The second operand is evaluated only after the first succeeds, so the
                        // first failure is the one returned.
                        res = second.isKindZero() ? FormulaMath.applyBinary(12, first.number, second.number) : second;
                    } else {
                        res = first;
                    }
                    break;

                default:
                    res = NumericValue.NAN_KIND_7;
            }
        } else {
            res = NumericValue.NAN_KIND_7;
        }
        return res;
    }

    private NumericValue evaluateSequence(Node root) {
        NumericValue result;
        if (root.kind != 6) {
            result = NumericValue.NAN_KIND_7;
        } else if (!root.hasChildren()) {
            // An empty top-level sequence is a valid zero, but an empty nested one is NAN_KIND_4.
            result = root.parent == null ? NumericValue.ZERO : NumericValue.NAN_KIND_4;
        } else {
            List<Node> operands = root.getChildren();
            NumericValue eval = NumericValue.ZERO;
            // Starts at 0, so a leading operator combines with 0: [op, 4] gives
            // applyBinary(op.endIndex, 0, 4).
            double result0 = 0;
            int len = operands.size();
            for (int i = 0; i < len; i++) {
                Node cur = operands.get(i);
                switch (cur.kind) {
                    // an operator node combines the running value with the operand that follows it
                    case 2:
                        if (i + 1 < len) {
                            // ++i consumes the operand so the loop does not evaluate it again as a
                            // plain child.
                            eval = evaluateNode(operands.get(++i), result0);
                            if (eval.isKindZero()) {
                                eval = FormulaMath.applyBinary(cur.endIndex, result0, eval.number);
                                if (eval.isKindZero()) {
                                    result0 = eval.number;
                                    continue;
                                }
                            }
                            result = eval;
                            break;
                        }
                        // A trailing operator with nothing after it is ignored.
                        continue;

                    default:
                        // A plain operand replaces the running value rather than combining with
                        // it, so [2, 3] yields 3; it still receives the running value as its
                        // accumulator.
                        eval = evaluateNode(cur, result0);
                        if (eval.isKindZero()) {
                            result0 = eval.number;
                            continue;
                        }
                        result = eval;
                }
                // Reached only after a failure, because every success path continues the loop.
                return result;
            }
            // The final running value; a sequence made only of operators gives 0.
            result = NumericValue.fromDouble(result0);
        }
        return result;
    }

    private NumericValue evaluateBinary(Node node, double outerValue) {
        NumericValue last;
        NumericValue res;
        // A unary or binary node with no children is NAN_KIND_4 before its kind is checked.
        if (!node.hasChildren()) {
            res = NumericValue.NAN_KIND_4;
        } else {
            List<Node> operands = node.getChildren();
            switch (node.kind) {
                case 3:
                case 4:
                    last = evaluateNode(operands.get(0), outerValue);
                    // Kinds 3 and 4 use only the first child, and this path does not check whether
                    // a finite operand produced an infinite result.
                    res = last.isKindZero() ? NumericValue.fromDouble(FormulaMath.applyUnary(node.endIndex, last.number, FormulaMath.isFlagTwoSet(node))) : last;
                    break;
                case 5:
                    // The binary form needs two children; any children past the second are not
                    // evaluated.
                    if (operands.size() < 2) {
                        res = NumericValue.NAN_KIND_4;
                        break;
                    } else {
                        NumericValue temp = evaluateNode(operands.get(0), outerValue);
                        if (temp.isKindZero()) {
                            last = evaluateNode(operands.get(1), outerValue);
                            res = last.isKindZero() ? FormulaMath.applyBinary(node.endIndex, temp.number, last.number) : last;
                        } else {
                            res = temp;
                        }
                        break;

                    }
                default:
                    res = NumericValue.NAN_KIND_7;
            }
        }
        return res;
    }

    /**
     * Same operator walk as evaluateSequence, except that every child gets accumulator 0 instead
     * of the running value, so a one-operand call inside combines with 0. An empty aggregate is
     * NAN_KIND_4 whatever its parent is.
     */
    private NumericValue evaluateAggregate(Node node) {
        NumericValue result;
        if (node.kind != 7) {
            result = NumericValue.NAN_KIND_7;
        } else if (!node.hasChildren()) {
            result = NumericValue.NAN_KIND_4;
        } else {
            List<Node> operands = node.getChildren();
            NumericValue eval = NumericValue.ZERO;
            int len = operands.size();
            // The running value; it starts at 0 as in evaluateSequence.
            double weight = 0;
            for (int i = 0; i < len; i++) {
                Node temp = operands.get(i);
                switch (temp.kind) {
                    case 2:
                        if (i + 1 < len) {
                            eval = evaluateNode(operands.get(++i), 0);
                            if (eval.isKindZero()) {
                                eval = FormulaMath.applyBinary(temp.endIndex, weight, eval.number);
                                if (eval.isKindZero()) {
                                    weight = eval.number;
                                    continue;
                                }
                            }
                            result = eval;
                            break;
                        }
                        continue;
                    default:
                        eval = evaluateNode(temp, 0);
                        if (eval.isKindZero()) {
                            weight = eval.number;
                            continue;
                        }
                        result = eval;
                }
                return result;
            }
            result = NumericValue.fromDouble(weight);
        }
        return result;
    }

    /**
     * Array-mode counterpart of evaluateSequence. Literal, call and nested-sequence children are
     * evaluated directly rather than through evaluateNode, so their minValue field is not updated
     * here. Kinds not listed, including 7, are skipped and leave the running value unchanged.
     */
    private NumericValue evaluateExtended(Node root) {
        NumericValue eval;
        if (root.kind != 6) {
            eval = NumericValue.NAN_KIND_7;
        } else if (!root.hasChildren()) {
            eval = root.parent == null ? NumericValue.ZERO : NumericValue.NAN_KIND_4;
        } else {
            // The running value, starting at 0; each handled child replaces it or combines with
            // it.
            double weight = 0;
            List<Node> operands = root.getChildren();
            NumericValue last = NumericValue.ZERO;
            boolean isInfinity;
            int i;
            int len = operands.size();
            for (i = 0; i < len; i++) {
                Node temp = operands.get(i);
                switch (temp.kind) {
                    case 1:
                        // Literals replace the running value, as plain operands do in
                        // evaluateSequence.
                        last = evaluateLiteral(temp);
                        if (!last.isKindZero()) {
                            eval = last;
                            break;
                        } else {
                            eval = last;
                            weight = last.number;
                            continue;
                        }
                    case 6:
                        // Nested sequences recurse here directly, so they stay in array mode.
                        last = evaluateExtended(temp);
                        if (!last.isKindZero()) {
                            eval = last;
                            break;
                        } else {
                            eval = last;
                            weight = last.number;
                            continue;
                        }
                    case 8:
                        // Calls receive the running value, so a one-operand call combines with it
                        // through operator 12.
                        last = evaluateCall(temp, weight);
                        if (!last.isKindZero()) {
                            eval = last;
                            break;
                        } else {
                            eval = last;
                            weight = last.number;
                            continue;
                        }
                    case 2:
                        if (i + 1 < len) {
                            // The operand after an operator goes through evaluateNode, so its
                            // minValue is still recorded.
                            last = evaluateNode(operands.get(++i), weight);
                            if (!last.isKindZero()) {
                                eval = last;
                                break;
                            }
                            last = FormulaMath.applyBinary(temp.endIndex, weight, last.number);
                            if (!last.isKindZero()) {
                                eval = last;
                                break;
                            }
                            eval = last;
                            weight = last.number;
                            continue;
                        } else {
                            continue;
                        }
                    case 3:
                    case 4:
                    case 5:
                        // Unary and binary children are computed inline so the infinity check can
                        // be applied; their result replaces the running value.
                        List<Node> children = temp.getChildren();
                        if (temp.kind != 5) {
                            if (children.size() < 1) {
                                eval = NumericValue.NAN_KIND_4;
                                break;
                            } else {
                                last = evaluateNode(children.get(0), weight);
                                if (!last.isKindZero()) {
                                    eval = last;
                                    break;
                                }
                                // Captured before weight is overwritten, because the check below
                                // needs to know whether the operand was already infinite. For
                                // example, a finite 1e308 that applyUnary turns into infinity
                                // gives NAN_KIND_5.
                                isInfinity = Double.isInfinite(last.number);
                                weight = FormulaMath.applyUnary(temp.endIndex, last.number, FormulaMath.isFlagTwoSet(temp));
                                // a finite operand must not turn into an infinite result
                                if (!Double.isInfinite(weight) || isInfinity) {
                                    continue;
                                } else {
                                    eval = NumericValue.NAN_KIND_5;
                                    break;
                                }
                            }
                        } else {
                            if (children.size() < 2) {
                                eval = NumericValue.NAN_KIND_4;
                                break;
                            }
                            last = evaluateNode(children.get(0), weight);
                            if (!last.isKindZero()) {
                                eval = last;
                                break;
                            }
                            // An infinite binary result is accepted only when at least one operand
                            // was already infinite.
                            isInfinity = false;
                            NumericValue second = evaluateNode(children.get(1), weight);
                            if (!second.isKindZero()) {
                                eval = second;
                                break;
                            }
                            if (Double.isInfinite(last.number) || Double.isInfinite(second.number)) {
                                isInfinity = true;

                            }
                            // If two finite operands produce infinity, e.g. 1e308 and 1e308, the
                            // result is NAN_KIND_5 rather than the infinite value.
                            last = FormulaMath.applyBinary(temp.endIndex, last.number, second.number);
                            if (!Double.isInfinite(last.number) || isInfinity) {
                                eval = last;
                                if (!last.isKindZero()) {
                                    break;
                                }
                                weight = last.number;
                                continue;
                            } else {
                                eval = NumericValue.NAN_KIND_5;
                                break;
                            }
                        }
                    default:
                        continue;
                }
                // Reached only by a break, which is always a failure; success paths continue the
                // loop.
                return eval;
            }
            // The final running value; a sequence whose children were all skipped gives 0.
            eval = NumericValue.fromDouble(weight);
        }
        return eval;
    }

    /**
     * Synchronized because arrayMode is instance state shared by the whole recursive walk.
     */
    public synchronized NumericValue evaluate(Node node) {
        NumericValue result;
        if (node != null) {
            // FormulaMath.containsTrue on the root decides the strategy once for the entire tree.
            this.arrayMode = FormulaMath.containsTrue(node);
            result = evaluateNode(node, 0);
        } else {
            // A null root gives NAN_KIND_7 and leaves arrayMode unchanged.
            result = NumericValue.NAN_KIND_7;
        }
        return result;
    }
}
