package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;

import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.UIUtil;
import com.elrilin.model.Asset;
import com.elrilin.model.Catalog;
import com.elrilin.model.Node;
import com.elrilin.model.Summary;
import com.elrilin.formula.Calculator;
import com.elrilin.formula.FormulaMath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A display widget that renders an arithmetic equation as readable text with variable width.
 */
class FormulaView extends CalcView
{
	//The following constants--marked 'FLAG_* '--control the line breaking of text items
	/** Item stays on the line of the preceding item*/
	private static final int FLAG_BREAK_BEFORE = 0x01;
	/** Item stays on the line of the following item*/
	private static final int FLAG_BREAK_AFTER = 0x02;
	private static final int FLAG_SPACED = 0x04;
	private static final int FLAG_SMALL = 0x08;
	
	private static final float SCRIPT_SCALE = 0.66667F;
	private static final float SCRIPT_SHIFT_RATIO = 0.4F;
	private static final float SCRIPT_SPACING_RATIO = 0.33333F;

	/**
	 * These metrics are reused across measure and draw calls. onDraw reads mainMetrics.descent and
	 * smallMetrics.descent for baselines.
	 */
	private final Paint.FontMetrics mainMetrics = new Paint.FontMetrics();
	private final Paint.FontMetrics smallMetrics = new Paint.FontMetrics();
	private final Paint.FontMetrics scratchMetrics = new Paint.FontMetrics();
	private final Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Run> items = new ArrayList<Run>(); //formula items
	private final List<Line> lines = new ArrayList<Line>();

	private boolean showResult;
	private boolean showEquals;
	private boolean debugMode;
	private Asset equation;
	private Summary theme;
	private int textSize;

	FormulaView(Context context, AppActivity appActivity)
	{
		super(context, appActivity);
	}
	
	/**
	 * Returns the width of the item at jStart together with the following items bound to it,
	 * which must be placed on the same line.
	 * @param items the item list to process
	 * @param jEnd the index of the last item to consider (inclusive)
	 * @param jStart the index of the first item
	 * @return the total width
	 */
	private static int measureSpan(List<Run> items, int jEnd, int jStart)
	{
		int spanW = 0;
		for(int k = jStart; k <= jEnd; k++)
		{
			Run itemK = items.get(k);
			spanW += itemK.width;
			// A set FLAG_BREAK_AFTER binds the next item, so the loop keeps adding. Without it,
			// the span continues only if the next item carries FLAG_BREAK_BEFORE. Example: "("
			// [AFTER] 8, "x" 12, ")" [BEFORE|AFTER] 8, "²" [BEFORE] 10 gives a span of 38 from
			// "(".
			if((itemK.flags & FLAG_BREAK_AFTER) == 0)
			{
				//If the item is not bound to its successor and the end is reached, we're done;
				//otherwise if the next item is not bound to this one, we're done:
				if(k == jEnd || (items.get(k + 1).flags & FLAG_BREAK_BEFORE) == 0)
				{
					break;
				}
			}
		}
		return spanW;
	}
	
	private Run numberItem(double n, int level)
	{
		return textItem(formatNumber(n), level);
	}
	
	private Run numberItemMode(double n, boolean key, int level)
	{
		return textItem(formatNumberMode(n, key), level);
	}
	
	private Run textItem(String numText, int level)
	{
		Calculator calculator = getFormatter();
		boolean numeric = calculator.parseNumber(numText) != null;
		// A zero exponent is stripped for raised items, and for level 0 unless notation is forced,
		// so "1.5E0" becomes "1.5".
		if(numeric && numText.endsWith("E0"))
		{
			if(level > 0 || !calculator.isForceNotation())
			{
				//Remove a trailing zero exponent
				numText = numText.substring(0, numText.length() - 2);
			}
		}
		if(numeric)
		{
			int eIndex = numText.indexOf("E");
			if(eIndex >= 0 && calculator.isGroupingEnabled())
			{
				//Show the exponent as "×10" with a superscript
				List<KeyLabel> spans = Arrays.asList(
					new KeyLabel(numText.substring(0, eIndex)),
					new KeyLabel("\u00D710", 0.85F),
					new KeyLabel(numText.substring(eIndex + 1), 1, 0.9F));
				return new Run(spans, level, 0);
			}
		}
		return new Run(numText, level, 0);
	}
			
	private String formatNumber(double value)
	{
		return formatNumberMode(value, false);
	}
	
	private String formatNumberMode(double value, boolean key)
	{
		Calculator calculator = getFormatter();
		if(isDebugMode() && !calculator.isOverflowShown())
		{
			return calculator.formatEntry(equation, value, key);
		}
		return calculator.formatNumber(value, key);
	}
	
	private void appendTokens(Node x, final List<Run> items, int level)
	{
		int opType = x.kind;
		boolean negate = FormulaMath.isVolatile(x);

		Run item;
		switch(opType)
		{
		case 1: //leaf
			switch(x.endIndex)
			{
			case 3: //number
				// The key flag is set for raised items only.
				item = numberItemMode(negate ? -x.weight : x.weight, level > 0, level);
				if(item.text != null)
				{
					items.add(item);
				}
				else
				{
					//A number shown with an exponent is bracketed as an operand of an operator
					boolean parens = needsParentheses(x);
					if(parens)
					{
						items.add(new Run("(", level, FLAG_BREAK_AFTER));
					}
					items.add(item);
					if(parens)
					{
						items.add(new Run(")", level, FLAG_BREAK_BEFORE));
					}
				}
				break;
			case 42: items.add(new Run(negate ? "-\u03C0" : "\u03C0", level, 0)); break;
			case 43: items.add(new Run(negate ? "-e" : "e", level, 0)); break;
			}
			break;
			
		case 2: //binary operator
			String sep = " ? ";
			switch(x.endIndex)
			{
			case 7: sep = " + "; break; 
			case 8: sep = " \u2212 "; break;
			case 9: case 13: sep = " \u00D7 "; break;
			case 10: sep = " \u00F7 "; break;
			case 11: sep = " mod "; break;
			}
			// FLAG_BREAK_AFTER binds the operator to its right operand, so a line can break before
			// an operator but never after it.
			items.add(new Run(sep, level, FLAG_BREAK_AFTER));
			break;
			
		case 3: //unary function
			Node u;
			if(x.hasChildren())
			{
				u = x.getChildren().get(0);
			}
			else
			{
				u = null;
			}
			boolean parens = isCompound(u);
			boolean degrees = FormulaMath.isFlagTwoSet(x);
			String sep2 = null;
			boolean trig = false;
			//Level of the argument, raised for exponential functions
			int argLevel = level;
			switch(x.endIndex)
			{
			case 16: sep = "1/"; break;
			case 21: sep = "\u221A"; break;
			case 22:
				// The cube-root index is raised and bound to the root sign that follows.
				items.add(new Run("3", level + 1, FLAG_BREAK_AFTER));
				sep = "\u221A"; break;
			case 24:
				sep = "sin "; trig = true; break;
			case 25:
				sep = "cos "; trig = true; break;
			case 26:
				sep = "tan "; trig = true; break;
			case 27: sep = "sinh "; break;
			case 28: sep = "cosh "; break;
			case 29: sep = "tanh "; break;
			case 30:
				sep = degrees ? "arcsin\u00B0 " : "arcsin "; break;
			case 31:
				sep = degrees ? "arccos\u00B0 " : "arccos "; break;
			case 32:
				sep = degrees ? "arctan\u00B0 " : "arctan "; break;
			case 33: sep = "arsinh "; break;
			case 34: sep = "arcosh "; break;
			case 35: sep = "artanh "; break;
			case 36: sep = "log "; break;
			case 37: sep = "log"; sep2 = "2 "; break;
			case 38: sep = "log"; sep2 = "10 "; break;
			// For 2^x and e^x the argument is drawn one level higher as the exponent.
			case 39: sep = "2"; argLevel = level + 1; break;
			case 40: sep = "e"; argLevel = level + 1; break;
			default: sep = "??? ";
			}

			//Before parentheses or a group, skip any space at the end of the operator
			if(u != null && (parens || u.kind == 6))
			{
				if(sep2 == null && sep.endsWith(" "))
				{
					sep = sep.substring(0, sep.length() - 1); //sep is last
				}
				else if(sep2 != null && sep2.endsWith(" "))
				{
					sep2 = sep2.substring(0, sep2.length() - 1); //sep2 is last
				}
			}

			items.add(new Run(sep, level, FLAG_BREAK_AFTER));
			
			//Add optional function-name suffix
			if(sep2 != null)
			{
				items.add(new Run(sep2, level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER | FLAG_SPACED));
			}
			
			//If the argument is a compound expression, add parentheses
			if(u != null)
			{
				if(parens)
				{
					items.add(new Run("(", level, FLAG_BREAK_AFTER));
				}
				appendTokens(u, items, argLevel);
				if(parens)
				{
					items.add(new Run(")", level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER));
				}
				// For sin/cos/tan the degree mark follows the argument. The arc functions carry it
				// in their name instead.
				if(trig && degrees)
				{
					items.add(new Run("\u00B0", level, FLAG_BREAK_BEFORE));
				}
			}
			else
			{
				items.add(new Run("?", argLevel, FLAG_BREAK_BEFORE));
				if(trig && degrees)
				{
					items.add(new Run("\u00B0", level, FLAG_BREAK_BEFORE));
				}
			}
			break;
			
		case 4: //postfix operator
			if(x.hasChildren())
			{
				u = x.getChildren().get(0);
			}
			else
			{
				u = null;
			}
			
			parens = isCompound(u);
			if(parens)
			{
				items.add(new Run("(", level, FLAG_BREAK_AFTER));
			}
			
			if(u == null)
			{
				items.add(new Run("?", level, FLAG_BREAK_BEFORE));
			}
			else
			{
				appendTokens(u, items, level);
			}
			
			if(parens)
			{
				items.add(new Run(")", level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER));
			}

			switch(x.endIndex)
			{
			case 17: items.add(new Run("2", level + 1, FLAG_BREAK_BEFORE)); break;
			case 18: items.add(new Run("3", level + 1, FLAG_BREAK_BEFORE)); break;
			case 20: items.add(new Run("!", level, FLAG_BREAK_BEFORE)); break;
			}
			break;
		
		case 5: //operator with two operands
			List<Node> ch = x.getChildren();
			if(ch.size() == 0)
			{
				items.add(new Run(" ??? ", level, 0));
				break;
			}
			
			int operator = x.endIndex;
			u = ch.get(0);
			parens = isCompound(u);
			// For operator 23 the first child is the raised index and the second child (expLevel =
			// level) is the radicand. For other operators the second child is raised one level
			// above the base.
			int baseLevel = operator == 23 ? level + 1 : level; //the root index is raised
			if(parens)
			{
				items.add(new Run("(", baseLevel, FLAG_BREAK_AFTER));
			}
			appendTokens(u, items, baseLevel);
			if(parens)
			{
				items.add(new Run(")", baseLevel, FLAG_BREAK_BEFORE));
			}
			
			int expLevel;
			if(operator == 23)
			{
				items.add(new Run("\u221A", level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER)); //root sign
				expLevel = baseLevel - 1;
			}
			else
			{
				expLevel = baseLevel + 1;
				if(operator == 41)
				{
					// The "×10" is bound on both sides, so base, "×10" and exponent are kept on
					// one line.
					items.add(new Run("\u00D710", level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER));
				}
			}

			if(ch.size() > 1)
			{
				u = ch.get(1);
				parens = isCompound(u);
				if(parens)
				{
					items.add(new Run("(", expLevel, FLAG_BREAK_AFTER));
				}
				appendTokens(u, items, expLevel);
				if(parens)
				{
					items.add(new Run(")", expLevel, FLAG_BREAK_BEFORE));
				}
			}
			else
			{
				items.add(new Run("?", expLevel, FLAG_BREAK_BEFORE));
			}
			break;
			
		case 6: //group
			// The top-level group (no parent) is drawn without brackets.
			if(x.parent != null)
			{
				items.add(new Run(negate ? "-(" : "(", level, FLAG_BREAK_AFTER));
			}
			ch = x.getChildren();
			int topItem = ch.size() - 1;
			for(int i = 0; i <= topItem; i++)
			{
				Node c = ch.get(i);
				appendTokens(c, items, level);
				int pc = FormulaMath.precedence(c.endIndex);
				
				//A trailing operator still lacks its operand
				if(i == topItem && ((pc == 1) || (pc == 2)))
				{
					items.add(new Run(" ?", level, 0));
				}
			}
			if(x.parent != null && !FormulaMath.isBooleanConstant(x))
			{
				items.add(new Run(")", level, FLAG_BREAK_BEFORE));
			}
			break;
			
		case 8: //percentage
			boolean params = getFormatter().isStickyMode();
			ch = x.getChildren();
			int nodeCount = ch.size();
			if(nodeCount == 0)
			{
				items.add(new Run(" ??? ", level, 0));
			}
			else
			{
				Node node1 = ch.get(0);
				parens = isCompound(node1);
				boolean param = (node1.kind == 1) && params && (nodeCount == 1);
				// For a single leaf child in sticky mode, only the bracket is shown. It lists
				// node1.minValue, x.maxValue and x.minValue in that order.
				if(param)
				{
					//Additional values (if enabled), in square brackets:
					items.add(new Run(" [", level, FLAG_BREAK_AFTER));
					items.add(numberItem(node1.minValue, level));
					items.add(new Run("% ", level, FLAG_BREAK_BEFORE));
					items.add(numberItem(x.maxValue, level));
					items.add(new Run(" = ", level, 0));
					items.add(numberItem(x.minValue, level));
					items.add(new Run("] ", level, FLAG_BREAK_BEFORE));
				}
				else
				{
					if(parens)
					{
						items.add(new Run("(", level, FLAG_BREAK_AFTER));
					}
					appendTokens(node1, items, level);
					if(parens)
					{
						items.add(new Run(")", level, FLAG_BREAK_BEFORE));
					}
					if(nodeCount > 1)
					{
						items.add(new Run(" % ", level, 0));
						node1 = ch.get(1);
						parens = isCompound(node1);
						if(parens)
						{
							items.add(new Run("(", level, FLAG_BREAK_AFTER));
						}
						appendTokens(node1, items, level);
						if(parens)
						{
							items.add(new Run(")", level, FLAG_BREAK_BEFORE));
						}
						if(params)
						{
							items.add(new Run(" [", level, FLAG_BREAK_AFTER));
							items.add(new Run("= ", level, 0));
							items.add(numberItem(x.minValue, level));
							items.add(new Run("] ", level, FLAG_BREAK_BEFORE));
						}
					}
					else
					{
						items.add(new Run("% ", level, 0));
						if(params)
						{
							items.add(new Run(" [", level, FLAG_BREAK_AFTER));
							items.add(numberItem(node1.minValue, level));
							items.add(new Run("% ", level, FLAG_BREAK_BEFORE));
							items.add(numberItem(x.maxValue, level));
							items.add(new Run(" = ", level, 0));
							items.add(numberItem(x.minValue, level));
							items.add(new Run("] ", level, FLAG_BREAK_BEFORE));
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Tests whether a number shown with an exponent needs brackets, which is the case
	 * if its parent is a unary, postfix or two-operand operator.
	 * @param x an expression tree
	 * @return {@code true} if the item needs brackets
	 */
	private static boolean needsParentheses(Node x)
	{
		// A bracket is added only when the parent is a unary, postfix or two-operand node, e.g.
		// "(1.5×10³)²". Inside a group or at the top level, the number stays bare.
		Node parent = x.parent;
		if(parent != null)
		{
			int parentOp = parent.kind;
			switch(parentOp)
			{
			case 3: case 4: case 5:
				return true;
			}
		}
		return false;
	}
	
	private Typeface getTypeface(Summary props)
	{
		Typeface typeface;
		// props is ignored; the result is always SANS_SERIF.
		typeface = Typeface.SANS_SERIF;
		return typeface;
	}
	
	private String formatExpression(Node expression)
	{
		Calculator calculator = getFormatter();
		if(isDebugMode() && !calculator.isOverflowShown())
		{
			return calculator.formatEntry(equation, expression);
		}
		return calculator.formatValue(expression);
	}
	
	private void appendTokensPrecise(Node x, final List<Run> items, int level)
	{
		int opType = x.kind;
		boolean parens = false;
		Node u;
		boolean negate = FormulaMath.isVolatile(x);

		Run item;
		switch(opType)
		{
		case 1: //leaf
			switch(x.endIndex)
			{
			case 3: //number
				item = numberItemMode(negate ? -x.weight : x.weight, level > 0, level);
				if(item.text != null)
				{
					items.add(item);
				}
				else
				{
					parens = needsParentheses(x);
					if(parens)
					{
						items.add(new Run("(", level, FLAG_BREAK_AFTER));
					}
					items.add(item);
					if(parens)
					{
						items.add(new Run(")", level, FLAG_BREAK_BEFORE));
					}
				}
				break;
			case 42: items.add(new Run(negate ? "-\u03C0" : "\u03C0", level, 0)); break;
			case 43: items.add(new Run(negate ? "-e" : "e", level, 0)); break;
			}
			break;
			
		case 2: //binary operator
			String sep = " ? ";
			switch(x.endIndex)
			{
			case 7: sep = " + "; break; 
			case 8: sep = " \u2212 "; break;
			case 9: case 13: sep = " \u00D7 "; break;
			case 10: sep = " \u00F7 "; break;
			case 11: sep = " mod "; break;
			}
			items.add(new Run(sep, level, FLAG_BREAK_AFTER));
			break;
			
		case 3: //unary function
			boolean degrees = FormulaMath.isFlagTwoSet(x);
			String sep2 = null;
			boolean trig = false;
			//Level of the argument, raised for exponential functions
			int argLevel = level;
			switch(x.endIndex)
			{
			case 16: sep = "1/"; break;
			case 21: sep = "\u221A"; break;
			case 22:
				items.add(new Run("3", level + 1, FLAG_BREAK_AFTER));
				sep = "\u221A"; break;
			case 24:
				sep = "sin "; trig = true; break;
			case 25:
				sep = "cos "; trig = true; break;
			case 26:
				sep = "tan "; trig = true; break;
			case 27: sep = "sinh "; break;
			case 28: sep = "cosh "; break;
			case 29: sep = "tanh "; break;
			case 30:
				sep = degrees ? "arcsin\u00B0 " : "arcsin "; break;
			case 31:
				sep = degrees ? "arccos\u00B0 " : "arccos "; break;
			case 32:
				sep = degrees ? "arctan\u00B0 " : "arctan "; break;
			case 33: sep = "arsinh "; break;
			case 34: sep = "arcosh "; break;
			case 35: sep = "artanh "; break;
			case 36: sep = "log "; break;
			case 37: sep = "log"; sep2 = "2 "; break;
			case 38: sep = "log"; sep2 = "10 "; break;
			case 39: sep = "2"; argLevel = level + 1; break;
			case 40: sep = "e"; argLevel = level + 1; break;
			default: sep = "??? ";
			}

			//Operator with child?
			if(x.hasChildren())
			{
				u = x.getChildren().get(0);
				//Before a group, skip any space at the end of the operator
				if(u.kind == 6)
				{
					if(sep2 == null && sep.endsWith(" "))
					{
						sep = sep.substring(0, sep.length() - 1);
					}
					else if(sep2 != null && sep2.endsWith(" "))
					{
						sep2 = sep2.substring(0, sep2.length() - 1);
					}
				}
			}
			else
			{
				u = null;
			}
					
			items.add(new Run(sep, level, FLAG_BREAK_AFTER));
			if(sep2 != null)
			{
				items.add(new Run(sep2, level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER | FLAG_SPACED));
			}
			if(u != null)
			{
				appendTokensPrecise(u, items, argLevel);
				if(trig && degrees)
				{
					items.add(new Run("\u00B0", level, FLAG_BREAK_BEFORE));
				}
			}
			else
			{
				items.add(new Run("?", argLevel, FLAG_BREAK_BEFORE));
				//Unary operator with ?
				if(trig && degrees)
				{
					items.add(new Run("\u00B0", level, FLAG_BREAK_BEFORE));
				}
			}
			break;
			
		case 4: //postfix operator
			u = null;
			if(x.hasChildren())
			{
				u = x.getChildren().get(0);
			}
			parens = u != null && isCompound(u);
			if(parens)
			{
				items.add(new Run("(", level, FLAG_BREAK_AFTER));
			}
			if(u != null)
			{
				appendTokensPrecise(u, items, level);
			}
			else
			{
				items.add(new Run("?", level, FLAG_BREAK_BEFORE));
			}
			if(parens)
			{
				items.add(new Run(")", level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER));
			}
			switch(x.endIndex)
			{
			case 17: items.add(new Run("2", level + 1, FLAG_BREAK_BEFORE)); break;
			case 18: items.add(new Run("3", level + 1, FLAG_BREAK_BEFORE)); break;
			case 20: items.add(new Run("!", level, FLAG_BREAK_BEFORE)); break;
			}
			break;
			
		case 5: //operator with two operands
			List<Node> ch = x.getChildren();
			int chSize = ch.size();
			if(chSize == 0)
			{
				items.add(new Run(" ??? ", level, 0));
				break;
			}
			int operator = x.endIndex;
			u = ch.get(0);
			parens = isCompound(u);
			int baseLevel = operator == 23 ? level + 1 : level; //the root index is raised
			if(parens)
			{
				items.add(new Run("(", baseLevel, FLAG_BREAK_AFTER));
			}
			appendTokensPrecise(u, items, baseLevel);
			if(parens)
			{
				items.add(new Run(")", baseLevel, FLAG_BREAK_BEFORE));
			}
			int expLevel;
			if(operator == 23)
			{
				items.add(new Run("\u221A", level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER));
				expLevel = baseLevel - 1;
			}
			else
			{
				expLevel = baseLevel + 1;
				if(operator == 41)
				{
					items.add(new Run("\u00D710", level, FLAG_BREAK_BEFORE | FLAG_BREAK_AFTER));
				}
			}
			if(chSize > 1)
			{
				u = ch.get(1);
				parens = isCompound(u);
				if(parens)
				{
					items.add(new Run("(", expLevel, FLAG_BREAK_AFTER));
				}
				appendTokensPrecise(u, items, expLevel);
				if(parens)
				{
					items.add(new Run(")", expLevel, FLAG_BREAK_BEFORE));
				}
			}
			else
			{
				items.add(new Run("?", expLevel, FLAG_BREAK_BEFORE));
			}
			break;
			
		case 6: //group
			if(x.parent != null)
			{
				items.add(new Run(negate ? "-(" : "(", level, FLAG_BREAK_AFTER));
			}
			ch = x.getChildren();
			int topItem = ch.size() - 1;
			for(int i = 0; i <= topItem; i++)
			{
				Node c = ch.get(i);
				appendTokensPrecise(c, items, level);
				int pc = FormulaMath.precedence(c.endIndex);
				
				//A trailing operator still lacks its operand
				if(i == topItem && ((pc == 1)))
				{
					items.add(new Run(" ?", level, 0));
				}
			}
			if(x.parent != null && !FormulaMath.isBooleanConstant(x))
			{
				items.add(new Run(")", level, FLAG_BREAK_BEFORE));
			}
			break;
			
		case 7: //sequence without brackets
			ch = x.getChildren();
			topItem = ch.size() - 1;
			for(int i = 0; i <= topItem; i++)
			{
				Node c = ch.get(i);
				appendTokensPrecise(c, items, level);
				int pc = FormulaMath.precedence(c.endIndex);
				if(i == topItem && ((pc == 2)))
				{
					items.add(new Run(" ?", level, 0));
				}
			}
			break;
		
		case 8: //percentage
			boolean params = getFormatter().isStickyMode();
			ch = x.getChildren();
			int nodeCount = ch.size();
			if(nodeCount == 0)
			{
				items.add(new Run(" ??? ", level, 0));
			}
			else
			{
				Node childAsset = ch.get(0);
				parens = isCompound(childAsset);
				boolean argList = childAsset.kind == 1 && params && nodeCount == 1;
				if(argList)
				{
					//Additional values (if enabled), in square brackets:
					items.add(new Run(" [", level, FLAG_BREAK_AFTER));
					items.add(numberItem(childAsset.minValue, level));
					items.add(new Run("% ", level, FLAG_BREAK_BEFORE));
					items.add(numberItem(x.maxValue, level));
					items.add(new Run(" = ", level, 0));
					items.add(numberItem(x.minValue, level));
					items.add(new Run("] ", level, FLAG_BREAK_BEFORE));
				}
				else
				{
					if(parens)
					{
						items.add(new Run("(", level, FLAG_BREAK_AFTER));
					}
					appendTokensPrecise(childAsset, items, level);
					if(parens)
					{
						items.add(new Run(")", level, FLAG_BREAK_BEFORE));
					}
					if(nodeCount > 1)
					{
						items.add(new Run(" % ", level, 0));
						childAsset = ch.get(1);
						parens = isCompound(childAsset);
						if(parens)
						{
							items.add(new Run("(", level, FLAG_BREAK_AFTER));
						}
						appendTokensPrecise(childAsset, items, level);
						if(parens)
						{
							items.add(new Run(")", level, FLAG_BREAK_BEFORE));
						}
						if(params)
						{
							items.add(new Run(" [", level, FLAG_BREAK_AFTER));
							items.add(new Run("= ", level, 0));
							items.add(numberItem(x.minValue, level));
							items.add(new Run("] ", level, FLAG_BREAK_BEFORE));
						}
					}
					else
					{
						items.add(new Run("% ", level, 0));
						if(params)
						{
							items.add(new Run(" [", level, FLAG_BREAK_AFTER));
							items.add(numberItem(childAsset.minValue, level));
							items.add(new Run("% ", level, FLAG_BREAK_BEFORE));
							items.add(numberItem(x.maxValue, level));
							items.add(new Run(" = ", level, 0));
							items.add(numberItem(x.minValue, level));
							items.add(new Run("] ", level, FLAG_BREAK_BEFORE));
						}
					}
				}
			}
			break;
		}
	}
	
	private int measureHeight(int w)
	{
		int mainTextSize;
		if(textSize > 0)
		{
			mainTextSize = this.textSize;
		}
		else
		{
			mainTextSize = defaultTextSize();
		}

		//Font size for small text (e.g. superscripts) is 2/3 of the main text size
		int secondaryTextSize = Math.round(SCRIPT_SCALE * mainTextSize);

		Summary props = theme != null ? theme : getDefaultTheme();
		Typeface typeface = getTypeface(props);

		Paint paint = mainPaint;
		paint.setTypeface(typeface);
		paint.setTextSize(mainTextSize);
		paint.setTextScaleX(1.0F);
		Paint.FontMetrics metrics = mainMetrics;
		paint.getFontMetrics(metrics);
		int mainLineH = (int)Math.ceil(metrics.descent - metrics.ascent);
		
		//The small paint uses the same typeface at the smaller size
		paint = smallPaint;
		paint.setTypeface(typeface);
		paint.setTextSize(secondaryTextSize);
		paint.setTextScaleX(1.0F);
		metrics = smallMetrics;
		paint.getFontMetrics(metrics);
		int smallLineH = (int)Math.ceil(metrics.descent - metrics.ascent);
		int superscriptShift = (int)(mainLineH * SCRIPT_SHIFT_RATIO);
		int superscriptSpacing = (int)(smallLineH * SCRIPT_SPACING_RATIO);
		final List<Run> items = this.items;
		// With no items, one empty line remains, so the height is mainLineH.
		final int jLast = items.size() - 1;
		for(Run item : items)
		{
			int itemHeight = item.height;
			// Raised and subscript items are measured with the small paint. onDraw picks the same
			// paint, so the widths match the drawn text.
			paint = itemHeight != 0 || item.isSubscript() ?
				smallPaint : mainPaint;
			float itemSize = paint.getTextSize();
			if(item.text != null)
			{
				item.width = (int)Math.ceil(paint.measureText(item.text));
			}
			else if(item.spans != null)
			{
				// Span sizes scale from the item's paint size, e.g. 20 px gives 13 px superscripts
				// and 10 px subscripts.
				int obscriptSize = Math.round(0.65F * itemSize);
				int subscriptSize = Math.round(0.5F * itemSize);
				float tw = 0;
				for(KeyLabel span : item.spans)
				{
					switch(span.getKind())
					{
					case 0:
						paint.setTextSize(span.getScale() * itemSize);
						break;
					case 1:
						paint.setTextSize(span.getScale() * obscriptSize);
						break;
					case 2:
						paint.setTextSize(span.getScale() * subscriptSize);
						break;
					}
					tw += paint.measureText(span.getText());
				}
				item.width = (int)Math.ceil(tw);
			}
			//Restore size
			paint.setTextSize(itemSize);
		}
		
		List<Line> lines = this.lines;
		lines.clear();
		int spanW;
		Line line = new Line();
		lines.add(line);
		for(int j = 0; j <= jLast; j++)
		{
			Run item = items.get(j);
			spanW = measureSpan(items, jLast, j);
			// A new line starts only when the whole bound span from item j would overflow. A span
			// wider than w is never split: it goes on a fresh line and extends past w. The
			// followers in a span never start a new line, so bound items stay together.
			boolean bound = j > 0 && ((item.flags & FLAG_BREAK_BEFORE) != 0
				|| (items.get(j - 1).flags & FLAG_BREAK_AFTER) != 0);
			if(!bound && line.width > 0 && line.width + spanW > w)
			{
				line = new Line();
				lines.add(line);
			}
			line.addRun(item);
		}

		int h = 0;
		for(Line item : lines)
		{
			switch(item.maxHeight)
			{
			case 0:
				item.depth = mainLineH;
				h += mainLineH;
				break;
			default:
				// Raised lines are taller than plain ones. Example: mainLineH 30 gives a shift of
				// 12, and smallLineH 20 gives a spacing of 6, so a line with maxHeight 2 has depth
				// 12 + 20 + 6 = 38.
				item.depth = superscriptShift + smallLineH + (item.maxHeight - 1) * superscriptSpacing;
				h += item.depth;
				break;
			}
		}
		// Leading is added between lines, not after the last one. onDraw advances y by the same
		// depth + lineGap, so measured and drawn heights agree.
		h += (lines.size() - 1) * (int)Math.ceil(mainMetrics.leading);
		return h;
	}
	
	/**
	 * Tests whether a node is a unary, postfix or two-operand operator, which needs parentheses if it is used as an argument.
	 * @param x a node
	 * @return true if the syntax tree is compound
	 */
	private static boolean isCompound(Node x)
	{
		boolean compound = false;
		if(x != null)
		{
			int op = x.kind;
			switch(op)
			{
			case 3: case 4: case 5:
				compound = true;
				break;
			}
		}
		return compound;
	}
	
	private int defaultTextSize()
	{
		Resources res = appActivity.getResources();
		// Example: a 1920 px tall screen gives round(1920 / 32) = 60 px.
		return Math.round(res.getDisplayMetrics().heightPixels / 32.0F);
	}
	
	private Summary getDefaultTheme()
	{
		Catalog catalog = calcApp.getCurrentTheme();
		if(catalog == null)
		{
			catalog = calcApp.getCurrentTheme();
		}
		// Without a catalog or footer, a fresh Summary is used as the theme.
		Summary theme = catalog != null && catalog.footer != null ? catalog.footer : new Summary();
		return theme;
	}

	private Calculator getFormatter()
	{
		return calcApp.getEngine();
	}

	/**
	 * This method is invoked when the UI or data of the formula display change.
	 * It rebuilds the list of text items for the current equation.
	 */
	private void rebuildLayout()
	{
		// These calls only schedule work, so the items rebuilt below are in place before the next
		// measure and draw. The parent is re-laid out because this view's height depends on the
		// formula.
		invalidate();
		requestLayout();
		
		//Invalidate the parent as well
		ViewParent parent = getParent();
		if(parent != null)
		{
			View pv = (View)parent;
			pv.invalidate();
			parent.requestLayout();
		}
		
		// Lines are cleared here and rebuilt only in measureHeight. A draw before the requested
		// layout pass therefore shows nothing rather than stale lines.
		items.clear();
		lines.clear();

		if(equation != null)
		{
			Node expr = equation.node;
			// The tree is rendered by appendTokens when FormulaMath.containsTrue holds, and by
			// appendTokensPrecise otherwise.
			boolean simpleMode = FormulaMath.containsTrue(expr);
			if(simpleMode)
			{
				if(isDebugMode())
				{
					items.add(new Run("SIMP: ", 0, 0));
				}
				appendTokens(expr, items, 0);
			}
			else
			{
				if(isDebugMode())
				{
					items.add(new Run("PREC: ", 0, 0));
				}
				appendTokensPrecise(expr, items, 0);
			}
			
			if(isShowResult())
			{
				String valueText;
				valueText = formatExpression(expr);
				// The result goes through textItem at level 0, so it too can show as a "×10"
				// superscript.
				items.add(new Run(" = ", 0, FLAG_BREAK_AFTER));
				items.add(textItem(valueText, 0));
			}
			else if(isShowEquals())
			{
				items.add(new Run(" =", 0, 0));
			}
		}
	}
	
	/**
	 * Sets an equation to format and display.
	 * @param equation the equation, or null
	 */
	public void setEquation(Asset equation)
	{
		// This is a reference comparison. Passing the same Asset again after changing it does not
		// rebuild; call onShow for that.
		if(equation != this.equation)
		{
			this.equation = equation;
			onShow();
		}
	}

	/**
	 * Sets the color theme for this formula view.
	 * @param theme the theme, or null for the default theme
	 */
	public void setTheme(Summary theme)
	{
		if(theme != this.theme)
		{
			this.theme = theme;
			onShow();
		}
	}

	/**
	 * Configures this formula display to show additional debug information.
	 * @param debugMode if {@code true} the formula is rendered with additional debug info
	 */
	public void setDebugMode(boolean debugMode)
	{
		// This does not rebuild the items. The "SIMP: "/"PREC: " prefix and the last-line
		// centering change only after the next onShow.
		this.debugMode = debugMode;
	}

	@Override
	public void onShow()
	{
		super.onShow();
		rebuildLayout();
	}

	/**
	 * Sets the base text size for this view. A size of 0 or less selects a default derived from the screen height.
	 * @param textSize the text size of main items in pixels
	 */
	public void setTextSize(int textSize)
	{
		if(textSize != this.textSize)
		{
			this.textSize = textSize;
			onShow();
		}
	}
	
	/**
	 * Tests whether an equals sign is appended to the formula when no result is shown.
	 * @return {@code true} if the display shows an equals sign
	 */
	public boolean isShowEquals()
	{
		return showEquals;
	}
	
	/**
	 * Sets whether an equals sign is appended to the formula when no result is shown.
	 * @param showEquals if {@code true} the display shows an equals sign appended to the formula
	 */
	public void setShowEquals(boolean showEquals)
	{
		// This takes effect only at the next onShow, since items are built in rebuildLayout.
		this.showEquals = showEquals;
	}
	
	/**
	 * Tests whether the evaluated result is included in the display.
	 * @return {@code true} if the formula preview includes the evaluated result
	 */
	public boolean isShowResult()
	{
		return showResult;
	}
	
	/**
	 * Sets whether an equals sign and the evaluated result are appended to the formula.
	 * @param result if {@code true} the display shows the evaluated result
	 */
	public void setShowResult(boolean result)
	{
		// This takes effect only at the next onShow, since items are built in rebuildLayout.
		this.showResult = result;
	}

	/**
	 * Tests whether this formula display is configured to show additional debug information
	 * @return {@code true} if the display is configured to render debug information
	 */
	public boolean isDebugMode()
	{
		return debugMode;
	}
	
	/**
	 * Returns the color theme set for this display.
	 * @return the theme, or null if none is set
	 */
	public Summary getTheme()
	{
		return theme;
	}
	
	/**
	 * Returns the currently configured text size for this view.
	 * @return the text size in pixels
	 */
	public int getTextSize()
	{
		return textSize;
	}
	
	/**
	 * Returns the equation if one is set.
	 * @return the equation, or null
	 */
	public Asset getEquation()
	{
		return equation;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		onShow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Asset expr = equation;
		if(expr != null)
		{
			boolean pressed = isPressed();
			int w = getWidth();
			int h = getHeight();
			int mainTextSize;
			if(textSize > 0)
			{
				mainTextSize = textSize;
			}
			else
			{
				mainTextSize = defaultTextSize();
			}
			int secondaryTextSize = Math.round(SCRIPT_SCALE * mainTextSize);
			Summary props = theme != null ? theme : getDefaultTheme();
			Typeface typeface = getTypeface(props);

			//Use different colors for key-pressed state
			canvas.drawColor(pressed ? props.pressedFaceColor : props.faceColor);

			Paint paint = mainPaint;
			paint.setTypeface(typeface);
			paint.setTextSize(mainTextSize);
			paint.setTextScaleX(1.0F);
			// Text is drawn at 80% alpha, with different colors in the pressed state.
			paint.setColor(UIUtil.applyAlpha(pressed ? props.pressedTextColor : props.textColor, 0.80F));
			Paint.FontMetrics metrics = mainMetrics;
			paint.getFontMetrics(metrics);
			int mainLineH = (int)Math.ceil(metrics.descent - metrics.ascent);
			
			paint = smallPaint;
			paint.setTypeface(typeface);
			paint.setTextSize(secondaryTextSize);
			paint.setTextScaleX(1.0F);
			paint.setColor(UIUtil.applyAlpha(pressed ? props.pressedTextColor : props.textColor, 0.80F));
			metrics = smallMetrics;
			paint.getFontMetrics(metrics);
			int smallLineH = (int)Math.ceil(metrics.descent - metrics.ascent);
			int superscriptShift = (int)(mainLineH * SCRIPT_SHIFT_RATIO);
			int superscriptSpacing = (int)(smallLineH * SCRIPT_SPACING_RATIO);
			int lineGap = (int)Math.ceil(mainMetrics.leading);
			
			boolean debug = debugMode;
			int x;
			int y;
			Paint.FontMetrics obscriptMetrics = scratchMetrics;

			//Center the text vertically if it is lower than the view
			int h2 = getMeasuredHeight();
			// Example: a view 100 px high with a measured height of 60 starts drawing at y = 20.
			y = h2 < h ? (h - h2) >> 1 : 0;
			final int jLast = lines.size() - 1;
			for(int j = 0; j <= jLast; j++)
			{
				Line line = lines.get(j);
				int depth = y + line.depth;
				//The last line is centered unless in debug mode
				x = j == jLast && !debug ? (w - line.width) >> 1 : 0;
				for(Run item : line.items)
				{
					paint = item.height != 0 || item.isSubscript() ? smallPaint : mainPaint;
					int offsetY = 0;
					switch(item.height)
					{
					case 0:
						{
							float descent;
							if(item.isSubscript())
							{
								descent = 0;
							}
							else
							{
								descent = mainMetrics.descent;
							}
							// Main items sit on the line bottom minus the font descent. Subscript
							// items put their baseline on the line bottom itself.
							offsetY = Math.round(depth - descent);
						}
						break;
					default:
						{
							float descent;
							if(item.isSubscript())
							{
								descent = 0;
							}
							else
							{
								descent = smallMetrics.descent;
							}
							// Each level above 1 lifts the item by another superscriptSpacing, as
							// in the depth sum of measureHeight.
							offsetY = Math.round(depth - superscriptShift - (item.height - 1) * superscriptSpacing - descent);
						}
						break;
					}
					if(item.text != null)
					{
						//Draw symbols, subscripts, digits etc.
						canvas.drawText(item.text, x, offsetY, paint);
					}
					else if(item.spans != null)
					{
						float tw = 0;
						float textSize = paint.getTextSize();
						// The metrics are read at the item size before the size changes.
						// scratchMetrics is used so that mainMetrics and smallMetrics, read above
						// for baselines, are not overwritten.
						paint.getFontMetrics(obscriptMetrics);
						int obscriptSize = Math.round(0.65F * textSize);
						int subscriptSize = Math.round(0.5F * textSize);
						float obscriptAscent = obscriptMetrics.ascent;
						float obscriptDescent = obscriptMetrics.descent;
						paint.setTextSize(subscriptSize);
						//Calculate subscript y position from main font
						paint.setTextAlign(Paint.Align.LEFT);
						paint.getFontMetrics(obscriptMetrics);
						// This aligns the subscript's descent with the item font's descent.
						int subscriptY = Math.round(obscriptDescent + offsetY - obscriptMetrics.descent);
						paint.setTextSize(obscriptSize);
						//Calculate superscript y position from main font
						paint.getFontMetrics(obscriptMetrics);
						// Ascent is negative, so this raises the superscript. Example: an ascent
						// of -28 places it about 13 px above the baseline.
						int superscriptY = Math.round(offsetY + obscriptAscent * 0.45F);
						for(KeyLabel span : item.spans)
						{
							int spanY;
							switch(span.getKind())
							{
							case 1:
								paint.setTextSize(span.getScale() * obscriptSize);
								spanY = superscriptY;
								break;
							case 2:
								paint.setTextSize(span.getScale() * subscriptSize);
								spanY = subscriptY;
								break;
							default:
								paint.setTextSize(span.getScale() * textSize);
								spanY = offsetY;
								break;
							}
							canvas.drawText(span.getText(), x + tw, spanY, paint);
							float right = paint.measureText(span.getText());
							tw += right;
						}
						// This restores the shared paint's size for the next item and for
						// measurement.
						paint.setTextSize(textSize);
					}
					x += item.width;
				}
				y = y + line.depth + lineGap;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Without a usable width, no lines can be broken, so the default measurement applies.
		if(w <= 0)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else
		{
			// The height depends only on the content at width w; the height spec is not consulted.
			int h = measureHeight(w);
			setMeasuredDimension(w, h);
		}
	}
}
