package com.elrilin.formula;

import com.elrilin.model.Asset;
import com.elrilin.model.Document;
import com.elrilin.model.Measure;
import com.elrilin.model.Node;
import java.math.RoundingMode;
import java.util.List;

/**
 * Static helpers for formula nodes: unary and binary arithmetic, operator
 * precedence, node creation and node flag bits.
 */
public class FormulaMath {

    /** Precedence values returned by {@link #precedence(int)}. */
    public static final int PRECEDENCE_ADDITIVE = 1;
    public static final int PRECEDENCE_MULTIPLICATIVE = 2;
    public static final int PRECEDENCE_PERCENT = 3;
    public static final int PRECEDENCE_POWER = 4;
    public static final int PRECEDENCE_FUNCTION = 5;
    public static final int PRECEDENCE_POSTFIX = 6;
    public static final int PRECEDENCE_NUMBER = 7;
    public static final int PRECEDENCE_CONSTANT = 8;
    public static final int PRECEDENCE_GROUP = 9;

    /**
     * Returned by precedence for codes it does not rank.
     */
    static final int NONE = -1;

    /** Coefficients for Lanczos gamma code. */
    private static final double[] LANCZOS_COEFFS = {
        0.9999999999998099, 676.5203681218851, -1259.1392167224028,
        771.3234287776531, -176.6150291621406, 12.507343278686905,
        -0.13857109526572012, 9.984369578019572e-6,
        1.5056327351493116e-7
    };

    /** Square root of 2*Pi. */
    private static final double SQRT_2PI = Math.sqrt(2.0 * Math.PI);

    /**
     * Used to turn natural logs into log2, e.g. ln 8 / ln 2 gives about 3.
     */
    private static final double LN_2 = Math.log(2.0);

    /** Epsilon value used for comparing small numbers. */
    private static final double EPSILON = Math.pow(10.0, -15.0);

    /** Not supposed to instantiate. */
    private FormulaMath() {
    }

    /**
     * Computes the asinh of the given number.
     *
     * @param n the number.
     * @return the asinh.
     */
    static public double asinh(double n) {
        return Math.log(Math.sqrt(n * n + 1.0) + n);
    }

    /**
     * Returns {@code coeff * 10^exp}.
     *
     * @param coeff the coefficient
     * @param exp the power of ten
     * @return the scaled value
     */
    static public double scale(double coeff, double exp) {
        // Example: scale(2.5, 3) gives 2500.
        return Math.pow(10.0, exp) * coeff;
    }

    /**
     * Apply a unary operator.
     *
     * @param opKind the type of the operation
     * @param operand the operand
     * @param isUseDegrees boolean indicates degrees if type is a trig-op
     * @return the result value, or NaN for an unknown operation
     */
    static public double applyUnary(int opKind, double operand,
            boolean isUseDegrees) {
        // Starting from NaN makes unknown codes return NaN.
        double result = Double.NaN;

        switch (opKind) {
            case 16: // 1/x
                // Zero gives NaN rather than infinity.
                if (operand != 0.0) {
                    result = 1.0 / operand;
                }
                break;
            case 17: // x^2
                result = operand * operand;
                break;
            case 18: // x^3
                result = operand * operand * operand;
                break;
            case 20: // x!
                // Factorial goes through gamma, so 5 gives 120 and a negative operand gives NaN.
                result = gamma(operand);
                break;
            case 21: // sqrt
                result = Math.sqrt(operand);
                break;
            case 22: // cbrt
                result = Math.cbrt(operand);
                break;
            case 24: // sin
                // Degrees are converted on the way in for sin, cos and tan. zeroIfTiny then snaps
                // rounding noise, so sin(180°), about 1.2e-16 before snapping, gives 0.
                result = zeroIfTiny(Math.sin(isUseDegrees ? Math.toRadians(operand) : operand));
                break;
            case 25: // cos
                result = zeroIfTiny(Math.cos(isUseDegrees ? Math.toRadians(operand) : operand));
                break;
            case 26: // tan
                result = zeroIfTiny(Math.tan(isUseDegrees ? Math.toRadians(operand) : operand));
                break;
            case 27: // sinh
                // Hyperbolic functions ignore isUseDegrees.
                result = zeroIfTiny(Math.sinh(operand));
                break;
            case 28: // cosh
                result = zeroIfTiny(Math.cosh(operand));
                break;
            case 29: // tanh
                result = zeroIfTiny(Math.tanh(operand));
                break;
            case 30: // asin
                result = zeroIfTiny(Math.asin(operand));
                if (isUseDegrees) {
                    // Inverse functions convert the result to degrees after snapping, e.g. asin(1)
                    // gives 90.
                    result = Math.toDegrees(result);
                }
                break;
            case 31: // acos
                result = zeroIfTiny(Math.acos(operand));
                if (isUseDegrees) {
                    result = Math.toDegrees(result);
                }
                break;
            case 32: // atan
                result = zeroIfTiny(Math.atan(operand));
                if (isUseDegrees) {
                    result = Math.toDegrees(result);
                }
                break;
            case 33: // asinh
                result = zeroIfTiny(asinh(operand));
                break;
            case 34: // acosh
                result = zeroIfTiny(acosh(operand));
                break;
            case 35: // atanh
                result = zeroIfTiny(atanh(operand));
                break;
            case 36: // ln
                // Logs are not snapped; ln of zero gives negative infinity and ln of a negative
                // value gives NaN.
                result = Math.log(operand);
                break;
            case 37: // log2
                result = Math.log(operand) / LN_2;
                break;
            case 38: // log10
                result = Math.log10(operand);
                break;
            case 39: // 2^x
                result = Math.pow(2.0, operand);
                break;
            case 40: // e^x
                result = Math.exp(operand);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Precedence table for operators; a higher value binds tighter.
     *
     * @param operator the operator code
     * @return the precedence value, or {@link #NONE}
     */
    static public int precedence(int operator) {
        int result;
        // Codes 9 and 13 both rank as multiplication. Postfix codes (17, 18, 20) outrank function
        // codes, which outrank power codes (19, 23, 41).
        switch (operator) {
            case 1:
            case 2:
            case 5:
            case 6:
                result = PRECEDENCE_GROUP;
                break;
            case 3:     // number
                result = PRECEDENCE_NUMBER;
                break;
            case 7:     // add
            case 8:     // subtract
                result = PRECEDENCE_ADDITIVE;
                break;
            case 9:     // multiply
            case 10:    // divide
            case 11:    // modulo
            case 13:    // multiply
                result = PRECEDENCE_MULTIPLICATIVE;
                break;
            case 12:    // percent
                result = PRECEDENCE_PERCENT;
                break;
            case 16:    // reciprocal
            case 21:    // square root
            case 22:    // cube root
            case 24:    // sine
            case 25:    // cosine
            case 26:    // tangent
            case 27:    // sine hyperbolic
            case 28:    // cosine hyperbolic
            case 29:    // tangent hyperbolic
            case 30:    // inverse sine
            case 31:    // inverse cosine
            case 32:    // inverse tangent
            case 33:    // inverse sine hyperbolic
            case 34:    // inverse cosine hyperbolic
            case 35:    // inverse tangent hyperbolic
            case 36:    // ln
            case 37:    // log2
            case 38:    // log10
            case 39:    // 2^x
            case 40:    // e^x
                result = PRECEDENCE_FUNCTION;
                break;
            case 17:    // square
            case 18:    // cube
            case 20:    // factorial
                result = PRECEDENCE_POSTFIX;
                break;
            case 19:    // raise to exponent
            case 23:    // nth root
            case 41:    // times ten to the power
                result = PRECEDENCE_POWER;
                break;
            case 42:
                result = PRECEDENCE_CONSTANT;
                break;
            default:
                result = NONE;
                break;
        }
        return result;
    }

    /**
     * Returns the suitable NumericValue.
     *
     * @param result - result
     * @param left - left operand
     * @param right - right operand
     * @return a {@link NumericValue}
     */
    private static NumericValue classify(
            double result, double left, double right) {
        // Infinity from finite operands counts as overflow, while an infinite operand passes
        // through fromDouble as is. Example: 1e308 * 10 gives OVERFLOW; Infinity + 1 does not.
        if (Double.isInfinite(result)
                && !Double.isInfinite(left)
                && !Double.isInfinite(right)) {
            return NumericValue.OVERFLOW;
        }
        return NumericValue.fromDouble(result);
    }

    /**
     * Applies the operation and return the result
     *
     * @param opKind the type of operation
     * @param left left operand
     * @param right right operand
     * @return The result
     */
    static public NumericValue applyBinary(
            int opKind, double left, double right) {
        // Codes without a case, unary ones included, return UNSUPPORTED.
        NumericValue result = NumericValue.UNSUPPORTED;
        // binary
        switch (opKind) {
            case 7: // add
                result = classify(left + right, left, right);
                break;
            case 8: // subtract
                result = classify(left - right, left, right);
                break;
            case 9: // multiply
            case 13: // multiply
                result = classify(left * right, left, right);
                break;
            case 10: // divide
                // A zero divisor is caught before dividing, so division and modulo by zero never
                // reach classify. -0.0 == 0.0 is true, so negative zero is caught too.
                if (right == 0.0) {
                    result = NumericValue.DIVISION_BY_ZERO;
                } else {
                    result = classify(left / right, left, right);
                }
                break;
            case 11: // modulo
                if (right == 0.0) {
                    result = NumericValue.DIVISION_BY_ZERO;
                } else {
                    result = classify(left % right, left, right);
                }
                break;
            case 12: // percent
                // left percent of right: 50 and 200 give 100.
                double hundredth = left / 100.0;
                double number = hundredth * right;
                result = classify(number, left, right);
                break;
            case 19: // raise to exponent
                result = classify(Math.pow(left, right), left, right);
                break;
            case 23: // Nth root
                // Left is the root degree and right the radicand: 3 and 8 give about 2. A negative
                // radicand gives NaN from Math.pow even for odd degrees.
                double inverse = 1.0 / left;
                double root = Math.pow(right, inverse);
                result = classify(root, left, right);
                break;
            case 41: // times ten to the power
                // Example: left 2.5, right 3 gives 2500.
                result = classify(Math.pow(10.0, right) * left, left, right);
                break;
        }
        return result;
    }

    /**
     * Retrieves the last child of the given node.
     *
     * @param node the parent node to inspect
     * @return the last child, or null if none
     */
    static public Node lastChild(Node node) {
        Node converted;
        // Null when there are no children.
        if (node.hasChildren()) {
            List<Node> children = node.getChildren();
            int lastIndex = children.size() - 1;
            converted = children.get(lastIndex);
        } else {
            converted = null;
        }
        return converted;
    }

    /**
     * Builds a number node holding the supplied value.
     *
     * @param parent the node to use as parent (start index inherited)
     * @param coeff the numeric constant
     * @return a node representing a constant value
     */
    static public Node newConstant(Node parent, double coeff) {
        int startIndex = parent.startIndex;
        int kind = 1;
        int endIndex = 3;
        double weight = 0;
        Node node = new Node(kind, startIndex, endIndex, weight);
        node.weight = coeff;
        // The node points at parent but is not added to its children; appendChild does both.
        node.parent = parent;
        return node;
    }

    /**
     * Builds a node of the given kind and operator code. Group nodes (kind 6)
     * get the constant flag.
     *
     * @param parent the node to use as parent (start index inherited)
     * @param kindIndex the node kind
     * @param tokenIdx the operator code of the node
     * @return a fully constructed Node instance.
     */
    static public Node newNode(Node parent, int kindIndex, int tokenIdx) {
        int startIndex = parent.startIndex;
        double weight = 0;
        Node node = new Node(kindIndex, startIndex, tokenIdx, weight);
        // As with newConstant, the parent link is one-way until appendChild is used.
        node.parent = parent;
        if (kindIndex == 6) {
            // Group nodes get flag bit 4 at creation, which isBooleanConstant tests.
            setConstantFlag(node, true);
        }
        return node;
    }

    /**
     * Builds a number node from a lexer token.
     *
     * <ul>
     *   <li>token index 2 gives operator code 42</li>
     *   <li>token index 3 gives operator code 43</li>
     *   <li>any other index gives operator code 3</li>
     *   <li>a null token yields a zero number node without a parent</li>
     * </ul>
     *
     * @param parent the node this child will attach to
     * @param lexToken the lexer token, or null
     * @return a new {@link Node} instance, never null
     */
    static public Node newFromToken(Node parent, Measure lexToken) {
        Node node;
        // Without a token, parent still supplies the start index, so it must not be null; the node
        // is not linked to it.
        if (lexToken == null) {
            int kind = 1;
            int startIndex = parent.startIndex;
            int endIndex = 3;
            double weight = 0;
            node = new Node(kind, startIndex, endIndex, weight);
        } else {
            // Token index 2 and 3 map to codes 42 and 43; every other index is a plain number (3).
            int other = 3;
            switch (lexToken.index) {
                case 2:
                    other = 42;
                    break;
                case 3:
                    other = 43;
                    break;
            }
            int kind = 1;
            double weight = lexToken.ratio;
            node = new Node(kind, parent.startIndex, other, weight);
            node.parent = parent;
            // Token slot bits 0 and 1 become node depth bits 1 and 2. Other slot bits are not
            // carried over.
            if (isFlagOne(lexToken)) {
                node.depth |= 1;
            }
            if (isFlagTwo(lexToken)) {
                node.depth |= 2;
            }
        }
        return node;
    }

    /**
     * Restores the parent links of every node tree held by the document.
     *
     * @param document the document, or null
     */
    static public void restoreParentLinks(Document document) {
        if (document != null) {
            // Only descendants are relinked; each root's own parent field is left as is.
            if (document.root != null) {
                markChildrenParent(document.root);
            }
            if (document.cover != null) {
                markChildrenParent(document.cover.node);
            }
            for (Asset item : document.getItems()) {
                markChildrenParent(item.node);
            }
        }
    }

    /**
     * Appends a child to a node and sets its parent.
     *
     * @param parent the parent node
     * @param node   the node being appended
     */
    static public void appendChild(Node parent, Node node) {
        // The node is not removed from any earlier parent's list.
        node.parent = parent;
        parent.getChildren().add(node);
    }

    /**
     * Tests flag bit 1 of a node.
     *
     * @param node the node to query
     * @return true if the flag is set
     */
    static public boolean isVolatile(Node node) {
        // Node flags live in depth: 1 volatile, 2 mark, 4 group constant, 8 focus. Token flags
        // live in slot bits 0 and 1.
        return (node.depth & 1) != 0;
    }

    /**
     * Sets or clears flag bit 1 of a node.
     *
     * @param node the node to update
     * @param flag true to set, false to clear
     */
    static public void setVolatile(Node node, boolean flag) {
        if (flag) {
            node.depth |= 1;
        } else {
            node.depth &= ~1;
        }
    }

    /**
     * Tests flag bit 1 of a token.
     *
     * @param node the token to query
     * @return true if the flag is set
     */
    static public boolean isFlagOne(Measure node) {
        return (node.slot & (1 << 0)) != 0;
    }

    /**
     * Sets or clears flag bit 1 of a token and returns the given value.
     *
     * @param node the token to update
     * @param flag true to set the flag, false to clear it
     */
    static public boolean setFlagOne(Measure node, boolean flag) {
        if (flag) {
            node.slot |= (1 << 0); // Set Flag
        } else {
            node.slot &= ~(1 << 0); // Clear Flag
        }
        // Returns the flag as passed, not the previous bit state.
        return flag;
    }

    /**
     * Tests flag bit 2 of a token.
     *
     * @param node the token to query
     * @return true if the flag is set
     */
    static public boolean isFlagTwo(Measure node) {
        return (node.slot & (1 << 1)) != 0;
    }

    /**
     * Sets or clears flag bit 2 of a token and returns the given value.
     *
     * @param node the token to update
     * @param flag true to set the flag, false to clear it
     */
    static public boolean setFlagTwoOn(Measure node, boolean flag) {
        if (flag) {
            node.slot |= (1 << 1); // Set Flag
        } else {
            node.slot &= ~(1 << 1); // Clear Flag
        }
        return flag;
    }

    /**
     * Returns the inverse hyperbolic cosine of {@code n} (i.e.
     * {@code ln(n + sqrt(n^2 - 1))}).
     *
     * @param n the input value (must be >= 1)
     * @return the hyperbolic inverse cosine
     */
    static public double acosh(double n) {
        // For n below 1, sqrt(n - 1) is NaN, so the result is NaN; acosh(1) is 0.
        return Math.log(Math.sqrt(n + 1.0) * Math.sqrt(n - 1.0) + n);
    }

    /**
     * Returns the number of children attached to the given node.
     *
     * @param node the node whose children to count
     * @return the child count, or 0 if none
     */
    static public int countChildren(Node node) {
        int size;
        if (node.hasChildren()) {
            List<Node> children = node.getChildren();
            size = children.size();
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * Returns the {@link RoundingMode} corresponding to an integer option:
     * 1 HALF_DOWN, 2 HALF_EVEN, 3 UP, 4 DOWN, 5 CEILING, 6 FLOOR, anything
     * else HALF_UP.
     *
     * @param option integer value of the desired rounding mode.
     * @return the {@code RoundingMode} enum constant.
     */
    static public RoundingMode roundingModeOf(int option) {
        RoundingMode mode;
        // 0 and any unlisted option fall back to HALF_UP.
        switch (option) {
            case 1:
                mode = RoundingMode.HALF_DOWN;
                break;
            case 2:
                mode = RoundingMode.HALF_EVEN;
                break;
            case 3:
                mode = RoundingMode.UP;
                break;
            case 4:
                mode = RoundingMode.DOWN;
                break;
            case 5:
                mode = RoundingMode.CEILING;
                break;
            case 6:
                mode = RoundingMode.FLOOR;
                break;
            default:
                mode = RoundingMode.HALF_UP;
                break;
        }
        return mode;
    }

    /**
     * Sets or clears flag bit 2 of a node.
     *
     * @param n the node to mark/unmark
     * @param flag true to mark, false to unmark
     */
    static public void setFlagTwo(Node n, boolean flag) {
        if (flag) {
            n.depth |= 2;
        } else {
            n.depth &= ~2;
        }
    }

    /**
     * Returns the hyperbolic arc-tangent of the supplied value.
     *
     * @param node a value whose absolute value is less than 1.
     */
    static public double atanh(double node) {
        // At 1 the log is infinite and at -1 negative infinity. Beyond that range the quotient is
        // negative and the result is NaN.
        return 0.5 * Math.log((1.0 + node) / (1.0 - node));
    }

    /**
     * Sets or clears flag bit 4 of a group node (kind 6); other nodes are
     * left unchanged.
     *
     * @param n the node to mark/unmark
     * @param flag true to mark, false to unmark
     */
    static public void setConstantFlag(Node n, boolean flag) {
        // Nodes of other kinds are left untouched even when flag is true.
        if (n.kind == 6) {
            if (flag) {
                n.depth |= 4;
            } else {
                n.depth &= ~4;
            }
        }
    }

    /**
     * Computes the factorial {@code g!}, using Γ(g + 1) for non-integers.
     *
     * @param g the value whose factorial is computed.
     * @return the factorial, or NaN for negative values
     */
    static public double gamma(double g) {
        // Negative input, integral or not, gives NaN.
        if (g < 0.0) {
            return Double.NaN;
        }

        if (g == 0.0) {
            return 1.0;
        } else {
            // The int cast truncates, and any fraction left over sends the value to the Lanczos
            // path with Γ(g + 1): 2.5 gives about 3.323. The cast saturates at Integer.MAX_VALUE,
            // so very large integral values also take the Lanczos path.
            int intG = (int) g;
            if (g != intG) {
                return lanczosGamma(1.0 + g);
            } else {
                // Starting with g and multiplying by 2 up to g - 1 gives g!: 5 gives 5·2·3·4 =
                // 120, while 1 and 2 return themselves. From 171 on, the product is infinite.
                double fact = g;
                for (int i = 2; i < intG; ++i) {
                    fact *= (double) i;
                }
                return fact;
            }
        }
    }

    /**
     * Checks if flag bit 2 of a node is set.
     *
     * @param node the node to check
     * @return true if the node is flagged
     */
    static public boolean isFlagTwoSet(Node node) {
        return ((node.depth & 2) != 0);
    }

    /**
     * Sets or clears flag bit 8 of a node, which marks the focus.
     *
     * @param n the node to mark/unmark
     * @param flag true to mark, false to unmark
     */
    static public void setFlagEight(Node n, boolean flag) {
        if (flag) {
            n.depth |= 8;
        } else {
            n.depth &= ~8;
        }
    }

    /**
     * The gamma function by the Lanczos approximation (used by
     * {@link #gamma(double)}).
     *
     * @param g the value whose gamma is computed.
     * @return Γ(g)
     */
    static public double lanczosGamma(double g) {
        // Reflection handles g below 0.5 through Γ(g)Γ(1-g) = π / sin(πg). gamma always passes at
        // least 1, so only other callers reach this branch.
        if (g < 0.5) {
            // reflection formula
            return Math.PI / (Math.sin(Math.PI * g) * lanczosGamma(1.0 - g));
        } else {

            double[] c = LANCZOS_COEFFS;
            // z = g - 1 and t = z + 7.5 belong to this nine-coefficient set; the 7 has to change
            // together with the coefficients.
            double z = g - 1.0;
            // first term
            double z1 = c[0], t = 7.0 + z + 0.5;
            // remaining terms
            int len = c.length;
            for (int i = 1; i < len; ++i) {
                z1 += c[i] / (i + z);
            }
            return SQRT_2PI * Math.pow(t, z + 0.5) * Math.exp(-t) * z1;
        }
    }

    /**
     * Checks if flag bit 8 of a node is set.
     *
     * @param n the node to check
     * @return true if the node is flagged
     */
    static public boolean hasFlagEight(Node n) {
        return ((n.depth & 8) != 0);
    }

    /**
     * Walks up to the root group node (kind 6 without a parent) and returns
     * whether it was created with start index 0, i.e. as
     * {@code newBoolean(true)}.
     *
     * @param node the node to start from
     * @return true if the root group node has start index 0
     */
    static public boolean containsTrue(Node node) {
        boolean isTrue = false;
        Node child = node;

        while (child != null) {
            // Non-root or non-group nodes are skipped upward, and the first parentless group ends
            // the walk. If the top ancestor is not a group node, the loop runs off the tree and
            // returns false.
            if (child.kind != 6 || child.parent != null) {
                child = child.parent;
                continue;
            }
            // Start index 0 is how newBoolean(true) encodes true; false uses 1.
            if (child.startIndex == 0) {
                isTrue = true;
            }
            break;
        }
        return isTrue;
    }

    /**
     * Compares a value with {@link #EPSILON} to treat tiny values as zero.
     *
     * @param value the value to inspect
     * @return {@code value} if its magnitude is ≥ {@link #EPSILON}; otherwise zero
     */
    static private double zeroIfTiny(double value) {
        double checked;
        if (Math.abs(value) >= EPSILON) {
            checked = value;
        } else {
            checked = 0;
        }
        return checked;
    }

    /**
     * Tests whether the supplied node is a group node with flag bit 4 set.
     *
     * @param node the node to test
     * @return {@code true} if {@code node} is a flagged group node
     */
    static public boolean isBooleanConstant(Node node) {
        return node.kind == 6 && ((node.depth & 4) != 0);
    }

    /**
     * Creates a parentless group node (kind 6, operator code 5). The
     * {@code startIndex} is set to zero when {@code flag} is {@code true} or
     * one when {@code false}.
     *
     * @param flag the boolean value of the node
     */
    static public Node newBoolean(boolean flag) {
        int startIndex;
        if (flag) {
            startIndex = 0;
        } else {
            startIndex = 1;
        }
        // Operator code 5 ranks as PRECEDENCE_GROUP.
        return new Node(6, startIndex, 5, 0.0);
    }

    /**
     * Counts the group nodes (kind 6) among {@code node} and its ancestors.
     *
     * @param node the node to start from
     */
    static public int countBooleans(Node node) {
        int count = 0;
        Node child = node;

        while (child != null) {
            // The starting node counts too: a lone group node gives 1.
            if (child.kind == 6) {
                ++count;
                child = child.parent;
            } else {
                child = child.parent;
            }
        }
        return count;
    }

    /**
     * Recursively sets each child's parent to the node holding it.
     *
     * @param node the node whose children should be linked, or null
     */
    static public void markChildrenParent(Node node) {
        if (node != null) {
            if (node.hasChildren()) {
                List<Node> siblings = node.getChildren();
                for (Node child : siblings) {
                    // Recursion depth equals tree depth.
                    child.parent = node; // mark child
                    markChildrenParent(child);
                }
            }
        }
    }

    /**
     * Recursively copies a node and its children.
     *
     * @param n the node to copy, or null
     * @return the copy, or null
     */
    static public Node copyTree(Node n) {
        Node tree;

        if (n == null) {
            tree = null;
        } else {
            tree = new Node(n.kind, n.startIndex, n.endIndex, n.weight);
            // All depth flags are copied, focus bit 8 included, so a copied tree carries its focus
            // marker. The root of the copy has no parent.
            tree.depth = n.depth;
            if (n.hasChildren()) {
                for (Node child : n.getChildren()) {
                    // appendChild sets each child's parent to the new copy, so the copy is fully
                    // linked.
                    appendChild(tree, copyTree(child));
                }
            }
        }

        return tree;
    }

    /**
     * Checks whether a string is null or empty.
     *
     * @param value the string to check.
     * @return {@code true} if {@code null} or empty; otherwise,
     * {@code false}.
     */
    private final static boolean isBlank(String value) {
        return value == null || value.length() == 0;
    }
}
