/*
 * Runs a keypad-style calculator on one shared Document state object that must be installed with
 * setState before most methods work. Digit and decimal keys build an integer part (title) and a
 * fraction part (author) as strings. Constants, memory recall, random numbers and entered values
 * instead become a pending Measure operand (frame). Operator keys commit that input into the
 * NodeWalker engine, and evaluate() walks and evaluates the tree with FormulaEvaluator, then
 * pushes an Asset onto a bounded history. Bit flags in state.version carry sign, inverse, memory
 * and display options, and cached DecimalFormats follow the state's fraction-digit limits.
 */
package com.elrilin.formula;

import com.elrilin.model.Asset;
import com.elrilin.model.Document;
import com.elrilin.model.Measure;
import com.elrilin.model.Node;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class Calculator {
   /**
    * Caps the combined integer and fraction digit count checked in canAppendDigit.
    */
   public static final int MAX_DIGITS = 15;
   /**
    * Upper clamp for both fraction-digit setters, and so for the digit counts used in the cached
    * patterns.
    */
   public static final int MAX_PRECISION = 15;
   public static final int MAX_OUTPUT_MODE = 6;
   /**
    * Null until setState; requireState guards every use that needs it.
    */
   private Document state;
   /**
    * Built from state.limit and state.quality; this class rebuilds both cached formats whenever it
    * changes either field.
    */
   private DecimalFormat scientificFormat;
   private DecimalFormat engineeringFormat;
   /**
    * Receives committed operands and operators and holds the expression being built; setState and
    * setEngineMode replace it rather than reuse it when the engine type changes.
    */
   private NodeWalker engine;
   private Locale locale;
   /**
    * Used only by randomNumber.
    */
   private final SecureRandom random = new SecureRandom();
   private final MessageLogger context;
   /**
    * Turns node trees into NumericValue results; kind 0 is an ordinary number, and other kinds are
    * rendered by formatResult.
    */
   private final FormulaEvaluator evaluator;

   public Calculator(MessageLogger context) {
      this.context = context;
      this.evaluator = new FormulaEvaluator(context);
   }

   /**
    * Makes calls made before setState fail with a clear IllegalStateException instead of a
    * NullPointerException deeper in.
    */
   private Document requireState() {
      if (this.state == null) {
         throw new IllegalStateException("uninitialized");
      } else {
         return this.state;
      }
   }

   /**
    * Drops the typed digits and the pending operand, and clears bit 0 of version (the sign flag
    * read by isNegative), because -2 is ~1; every other flag bit is kept.
    */
   private void clearInput() {
      Document st = this.requireState();
      st.title = null;
      st.author = null;
      st.frame = null;
      st.version &= -2;
   }

   /**
    * Full wipe used before switching engines: input, stored tree, last result, input mode back to
    * 0, and the engine's own content.
    */
   private void resetCalculation() {
      Document st = this.requireState();
      this.clearInput();
      st.root = null;
      st.cover = null;
      st.height = 0;
      this.engine.reset();
   }

   /**
    * Pushes the current entry into the engine as an operand, then clears the entry. A pending
    * frame wins over typed digits and first gets flag two synced to inverse mode. Typed digits
    * become a kind-1 Measure whose slot is 2 under inverse mode. Returns true whenever there was
    * input, even if the digits did not parse and nothing was pushed; callers use that to insert
    * token 9 before a new operand.
    */
   private boolean commitPending() {
      Document st = this.requireState();
      if (this.hasInput()) {
         if (st.frame != null) {
            FormulaMath.setFlagTwoOn(st.frame, this.isInverse());
            this.engine.matchesToken(st.frame);
         } else {
            double value = this.parseInput();
            if (!Double.isNaN(value)) {
               Measure t = new Measure(1, value, this.isInverse() ? 2 : 0);
               this.engine.matchesToken(t);
            }
         }

         this.clearInput();
         this.evaluator.evaluate(this.engine.getCurrentNode());
         return true;
      } else {
         return false;
      }
   }

   /**
    * Builds the same text as rawInputString, then reformats it with the locale's NumberFormat so
    * grouping and separators follow the locale. Fraction digits are fixed to exactly the typed
    * count so trailing zeros survive, e.g. title "12" and author "50" gives "12.50" rather than
    * "12.5".
    */
   private synchronized String formatInput() {
      Document st = this.requireState();
      NumberFormat format;
      if (this.locale == null) {
         format = NumberFormat.getInstance();
      } else {
         format = NumberFormat.getInstance(this.locale);
      }

      StringBuilder sb = new StringBuilder(20);
      if (this.isNegative()) {
         sb.append('-');
      }

      if (isEmpty(st.title)) {
         sb.append('0');
      } else {
         sb.append(st.title);
      }

      // Author "" means the decimal key was pressed with no fraction digits yet, so the separator
      // stays visible ("12."); when author is null it is hidden.
      if (isEmpty(st.author)) {
         format.setMinimumFractionDigits(0);
         format.setMaximumFractionDigits(0);
         if (format instanceof DecimalFormat) {
            ((DecimalFormat)format).setDecimalSeparatorAlwaysShown(st.author != null);
         }
      } else {
         sb.append('.').append(st.author);
         int count = st.author.length();
         format.setMinimumFractionDigits(count);
         format.setMaximumFractionDigits(count);
      }

      String text = sb.toString();

      // Letter digits from appendDigit make parseDouble fail, and the unformatted text is then
      // returned as is.
      try {
         double dv = Double.parseDouble(text);
         text = format.format(dv);
      } catch (NumberFormatException ignored) {
      }

      return text;
   }

   private synchronized String formatCurrentResult() {
      this.requireState();
      Node current = this.getCurrentValue();
      if (current != null) {
         NumericValue value = this.evaluator.evaluate(current);
         return this.formatResult(value);
      } else {
         // With no expression, stored tree or result, only the sign flag shows.
         return this.isNegative() ? "-" : "0";
      }
   }

   /**
    * Assembles the sign, the integer part (or "0" when empty) and ".fraction" only when the
    * fraction is non-empty, e.g. negative with title null and author "5" gives "-0.5".
    */
   private String rawInputString() {
      Document st = this.requireState();
      StringBuilder sb = new StringBuilder(20);
      if (this.isNegative()) {
         sb.append('-');
      }

      if (isEmpty(st.title)) {
         sb.append('0');
      } else {
         sb.append(st.title);
      }

      if (!isEmpty(st.author)) {
         sb.append('.').append(st.author);
      }

      return sb.toString();
   }

   /**
    * NaN marks unparsable input, so commitPending pushes no operand for it.
    */
   private double parseInput() {
      double value = Double.NaN;

      try {
         value = Double.parseDouble(this.rawInputString());
         return value;
      } catch (NumberFormatException ignored) {
         return Double.NaN;
      }
   }

   /**
    * Snapshots the current settings into the entry: engine mode, timestamp, tree, display format
    * (offset into flags), min fraction digits (limit into extra), max fraction digits (quality
    * into level) and the whole flag word. formatEntry later renders the entry with these saved
    * digit limits.
    */
   private Asset createEntry(Document st, Node tree) {
      Asset entry = new Asset(st.width, System.currentTimeMillis(), tree);
      entry.flags = st.offset;
      entry.extra = st.limit;
      entry.level = st.quality;
      entry.count = st.version;
      return entry;
   }

   /**
    * Maps kinds to text: 0 is a number formatted with current settings, 1 to 3 use the default
    * locale's rendering of NaN and the infinities, 4 is a question mark, 5 and 6 use translated
    * keys, and any other kind uses the generic error key.
    */
   private String formatResult(NumericValue value) {
      switch (value.kind) {
         case 0:
            return this.formatNumber(value.number);
         case 1:
            return NumberFormat.getInstance().format(Double.NaN);
         case 2:
            return NumberFormat.getInstance().format(Double.POSITIVE_INFINITY);
         case 3:
            return NumberFormat.getInstance().format(Double.NEGATIVE_INFINITY);
         case 4:
            return "?";
         case 5:
            return this.context.translate("ovfl");
         case 6:
            return this.context.translate("div0");
         default:
            return this.context.translate("err");
      }
   }

   /**
    * Pattern has one integer digit, min required zeros and max minus min optional '#' digits, e.g.
    * min 2, max 4 gives "0.00##E0". A min above max is lowered to max.
    */
   private static DecimalFormat createScientificFormat(int min, int max) {
      if (min > max) {
         min = max;
      }

      StringBuilder sb = new StringBuilder(max + 4);
      sb.append("0.");
      int n = min;

      while(--n >= 0) {
         sb.append('0');
      }

      n = max - min;

      while(--n >= 0) {
         sb.append('#');
      }

      sb.append("E0");
      return new DecimalFormat(sb.toString());
   }

   /**
    * Same layout with a "##0." prefix, which makes DecimalFormat use exponents that are multiples
    * of three, e.g. min 1, max 3 gives "##0.0##E0".
    */
   private static DecimalFormat createEngineeringFormat(int min, int max) {
      if (min > max) {
         min = max;
      }

      StringBuilder sb = new StringBuilder(max + 4);
      sb.append("##0.");
      int n = min;

      while(--n >= 0) {
         sb.append('0');
      }

      n = max - min;

      while(--n >= 0) {
         sb.append('#');
      }

      sb.append("E0");
      return new DecimalFormat(sb.toString());
   }

   private static final boolean isEmpty(String s) {
      return s == null || s.length() == 0;
   }

   /**
    * Sets or clears bit 0 of version and returns the new sign so callers can report it.
    */
   private boolean setNegative(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 1;
         return true;
      } else {
         st.version &= -2;
         return false;
      }
   }

   public synchronized Locale getLocale() {
      return this.locale;
   }

   public synchronized int getDigitCount() {
      Document st = this.requireState();
      // Null and "" parts both count as zero digits.
      int a = st.title == null ? 0 : st.title.length();
      int b = st.author == null ? 0 : st.author.length();
      return a + b;
   }

   /**
    * A fraction digit is allowed only while the fraction is shorter than the max fraction digits
    * (quality); integer digits skip that check while author is null. For example, quality 2 and
    * author "12" gives false. Both parts together stay under 15 digits.
    */
   public synchronized boolean canAppendDigit() {
      Document st = this.requireState();
      int a = st.title == null ? 0 : st.title.length();
      int b = st.author == null ? 0 : st.author.length();
      return (st.author == null || b < st.quality) && a + b < MAX_DIGITS;
   }

   public synchronized boolean clearOrReset() {
      Document st = this.requireState();
      // The first press clears only the entry; a press with nothing typed, or while a result is
      // shown (mode 2), clears everything. Returns true for a full reset.
      boolean shouldReset = st.height == 2 || st.title == null && st.author == null && st.frame == null;
      if (shouldReset) {
         this.clearInput();
         st.root = null;
         st.cover = null;
         st.height = 0;
         st.version &= -2;
         this.engine.reset();
         return true;
      } else {
         this.clearInput();
         return false;
      }
   }

   public synchronized boolean hasInput() {
      Document st = this.requireState();
      return !isEmpty(st.title) || !isEmpty(st.author) || st.frame != null;
   }

   /**
    * Height is the input mode: 0 idle, 1 entering, 2 showing a result. In mode 1 typed digits win,
    * then the pending operand, then the value of the current expression.
    */
   public synchronized String getDisplayText() {
      Document st = this.requireState();
      switch (st.height) {
         case 0:
            return this.isNegative() ? "-" : "0";
         case 2:
            if (st.cover == null) {
               return this.isNegative() ? "-" : "0";
            } else {
               return this.formatNumber(st.cover.ratio);
            }
         default:
            if (st.title == null && st.author == null) {
               if (st.frame != null) {
                  // Kinds 2 and 3 are the operands applyConstant creates, shown as symbols; slot
                  // bit 0 holds the sign copied from isNegative. Other kinds show the signed
                  // ratio.
                  switch (st.frame.index) {
                     case 2:
                        return (st.frame.slot & 1) == 0 ? "π" : "-π";
                     case 3:
                        return (st.frame.slot & 1) == 0 ? "e" : "-e";
                     default:
                        double value = ((st.frame.slot & 1) == 0 ? 1 : -1) * st.frame.ratio;
                        return this.formatNumber(value);
                  }
               } else {
                  return this.formatCurrentResult();
               }
            } else {
               return this.formatInput();
            }
      }
   }

   /**
    * Trims the fraction first, then the integer part, then drops the pending operand; only with
    * nothing typed does the engine rewind. An empty fraction "" becomes null, which removes the
    * decimal point, and a last integer digit leaves null rather than "".
    */
   public synchronized void backspace() {
      Document st = this.requireState();
      if (st.author != null) {
         int len = st.author.length();
         if (len == 0) {
            st.author = null;
         } else {
            st.author = st.author.substring(0, len - 1);
         }
      } else if (st.title != null) {
         int len = st.title.length();
         if (len <= 1) {
            st.title = null;
         } else {
            st.title = st.title.substring(0, len - 1);
         }
      } else if (st.frame != null) {
         st.frame = null;
      } else {
         this.engine.rewind();
      }

      this.evaluator.evaluate(this.engine.getCurrentNode());
   }

   /**
    * Ignored once a fraction has started, so a second decimal point can never appear; the integer
    * part is kept.
    */
   public synchronized void startDecimal() {
      Document st = this.requireState();
      if (st.author == null) {
         st.height = 1;
         st.author = "";
         st.frame = null;
      }
   }

   /**
    * A shown result is first turned into a kind-7 operand so the sign applies to it. With an
    * operand the sign lives in its flag one; otherwise it lives in version bit 0. Returns the new
    * sign.
    */
   public synchronized boolean toggleSign() {
      Document st = this.requireState();
      if (st.height == 2 && st.cover != null) {
         st.frame = new Measure(7, st.cover.ratio, 0);
         st.cover = null;
      }

      st.height = 1;
      if (st.frame != null) {
         boolean newSign = !FormulaMath.isFlagOne(st.frame);
         return FormulaMath.setFlagOne(st.frame, newSign);
      } else {
         boolean newNegative = !this.isNegative();
         return this.setNegative(newNegative);
      }
   }

   /**
    * Commits pending input first, with token 9 between it and the new operand. The value in [0,1)
    * is rounded to quality fraction digits by formatting and parsing back, e.g. quality 2 turns
    * 0.4567 into "0.46" and then 0.46.
    */
   public synchronized void randomNumber() {
      Document st = this.requireState();
      st.height = 1;
      st.cover = null;
      if (this.commitPending()) {
         this.engine.matchesFlags(9, false, false);
      }

      double r = this.random.nextDouble();
      NumberFormat format = NumberFormat.getInstance();
      if (format instanceof DecimalFormat) {
         // round the random value to the configured number of fraction digits
         ((DecimalFormat)format).setMaximumFractionDigits(st.quality);

         try {
            String text = format.format(r);
            r = format.parse(text).doubleValue();
         } catch (ParseException ignored) {
         }
      }

      // The sign flag moves into the operand's slot and is then cleared, so the next entry starts
      // positive.
      st.frame = new Measure(4, r, this.isNegative() ? 1 : 0);
      FormulaMath.setFlagTwoOn(st.frame, this.isInverse());
      this.setNegative(false);
      this.evaluator.evaluate(this.engine.getCurrentNode());
   }

   /**
    * Ignored while a result is shown. It commits input, lets the engine walk, then evaluates the
    * tree. Only a kind-0 result is recorded: it becomes the last result, mode switches to 2 and
    * the engine is reset. On any other kind the expression stays in the engine and the mode is
    * unchanged.
    */
   public synchronized void evaluate() {
      Document st = this.requireState();
      if (st.height != 2) {
         this.commitPending();
         this.engine.walk();
         if (this.engine.isEmpty()) {
            st.root = null;
            this.engine.reset();
         } else {
            Node tree = this.engine.getCurrentNode();
            NumericValue value = this.evaluator.evaluate(tree);
            if (value.isKindZero()) {
               Asset entry = this.createEntry(st, tree);
               entry.ratio = value.number;
               st.cover = entry;
               st.height = 2;
               st.root = null;
               this.engine.reset();
               List<Asset> history = st.getItems();

               // trim the history so the new entry fits within the limit
               for(int i = history.size(); i >= st.pageSize; history.remove(i)) {
                  --i;
               }

               history.add(0, entry);
               return;
            }
         }
      }

   }

   public synchronized void toggleInverse() {
      this.requireState();
      this.setInverse(!this.isInverse());
   }

   /**
    * Clears the memory-present bit 2 (-5 is ~4), so getMemory returns null afterwards.
    */
   public synchronized void clearMemory() {
      Document st = this.requireState();
      st.version &= -5;
      st.scale = 0.0;
   }

   public synchronized void recallMemory() {
      Document st = this.requireState();
      // Recalls only when memory is set and not NaN. Pending input is committed with token 9, then
      // memory becomes a kind-5 operand carrying the current sign.
      if ((st.version & 4) != 0) {
         if (!Double.isNaN(st.scale)) {
            st.height = 1;
            st.cover = null;
            if (this.commitPending()) {
               this.engine.matchesFlags(9, false, false);
            }

            st.frame = new Measure(5, st.scale, this.isNegative() ? 1 : 0);
            FormulaMath.setFlagTwoOn(st.frame, this.isInverse());
            this.setNegative(false);
         }
      }
   }

   /**
    * Takes its value from the pending operand with its sign, else from the current expression or
    * result when nothing is typed, else from the typed digits. On empty memory the value replaces
    * scale instead of adding to it. Only kind-0 values change memory, so errors and NaN leave it
    * untouched.
    */
   public synchronized void addToMemory() {
      Document st = this.requireState();
      Measure t = st.frame;
      NumericValue value;
      if (t != null) {
         value = NumericValue.fromDouble(t.ratio * (FormulaMath.isFlagOne(t) ? -1.0 : 1.0));
      } else if (isEmpty(st.title) && isEmpty(st.author)) {
         value = this.evaluator.evaluate(this.getCurrentValue());
      } else {
         double parsed = this.parseInput();
         value = NumericValue.fromDouble(parsed);
      }

      if (value.isKindZero()) {
         if ((st.version & 4) == 0) {
            st.scale = value.number;
            st.version |= 4;
         } else {
            st.scale += value.number;
         }
      }

   }

   /**
    * Mirrors addToMemory; empty memory becomes the negated value, e.g. entry 3 gives -3.
    */
   public synchronized void subtractFromMemory() {
      Document st = this.requireState();
      Measure t = st.frame;
      NumericValue value;
      if (t != null) {
         value = NumericValue.fromDouble(t.ratio * (FormulaMath.isFlagOne(t) ? -1.0 : 1.0));
      } else if (isEmpty(st.title) && isEmpty(st.author)) {
         value = this.evaluator.evaluate(this.getCurrentValue());
      } else {
         double parsed = this.parseInput();
         value = NumericValue.fromDouble(parsed);
      }

      if (value.isKindZero()) {
         if ((st.version & 4) == 0) {
            st.scale = -value.number;
            st.version |= 4;
         } else {
            st.scale -= value.number;
         }
      }

   }

   /**
    * Same value sources as addToMemory, but it overwrites memory whether or not it was set.
    */
   public synchronized void storeMemory() {
      Document st = this.requireState();
      Measure t = st.frame;
      NumericValue value;
      if (t != null) {
         value = NumericValue.fromDouble(t.ratio * (FormulaMath.isFlagOne(t) ? -1.0 : 1.0));
      } else if (isEmpty(st.title) && isEmpty(st.author)) {
         value = this.evaluator.evaluate(this.getCurrentValue());
      } else {
         double parsed = this.parseInput();
         value = NumericValue.fromDouble(parsed);
      }

      if (value.isKindZero()) {
         st.scale = value.number;
         st.version |= 4;
      }

   }

   /**
    * Syncs root with the engine before returning, so a caller saving the Document gets the
    * expression in progress; the returned object is the live state.
    */
   public synchronized Document getState() {
      if (this.state != null) {
         if (this.engine.isEmpty()) {
            this.state.root = null;
         } else {
            this.state.root = this.engine.getCurrentNode();
         }
      }

      return this.state;
   }

   public synchronized String formatNumber(double number) {
      return this.formatNumber(number, false);
   }

   /**
    * With plain set, the display format is ignored. Default mode switches to scientific from
    * magnitude 1e15. Below that, whole numbers get exactly limit fraction digits and others get up
    * to quality. For example, with limit 0 and quality 4, 2.0 shows "2" and 2.345678 shows
    * "2.3457".
    */
   public synchronized String formatNumber(double number, boolean plain) {
      Document st = this.requireState();
      NumericValue value = NumericValue.fromDouble(number);
      if (!value.isKindZero()) {
         return this.formatResult(value);
      } else {
         switch (plain ? 0 : st.offset) {
            case 1:
               return this.scientificFormat.format(number);
            case 2:
               return this.engineeringFormat.format(number);
            default:
               double v = Math.abs(number);
               if (v >= 1.0E15) {
                  return this.scientificFormat.format(number);
               } else {
                  NumberFormat format;
                  if (this.locale == null) {
                     format = NumberFormat.getInstance();
                  } else {
                     format = NumberFormat.getInstance(this.locale);
                  }

                  format.setMinimumFractionDigits(st.limit);
                  if (v == Math.floor(v)) {
                     format.setMaximumFractionDigits(st.limit);
                     if (format instanceof DecimalFormat) {
                        ((DecimalFormat)format).setDecimalSeparatorAlwaysShown(false);
                     }
                  } else {
                     format.setMaximumFractionDigits(st.quality);
                  }

                  return format.format(number);
               }
         }
      }
   }

   public synchronized String formatEntry(Asset entry) {
      return this.formatEntry(entry, entry.ratio, false);
   }

   public synchronized String formatEntry(Asset entry, double value) {
      return this.formatEntry(entry, value, false);
   }

   /**
    * Like formatNumber, but uses the display format and digit limits saved in the entry, while the
    * force-notation bit is read from the current state.
    */
   public synchronized String formatEntry(Asset entry, double value, boolean plain) {
      Document st = this.requireState();
      NumericValue numeric = NumericValue.fromDouble(value);
      if (!numeric.isKindZero()) {
         return this.formatResult(numeric);
      } else {
         double dv = Math.abs(value);
         int flags = plain ? 0 : entry.flags;
         switch (flags) {
            case 1:
               // Scientific is used when notation is forced, or when the value is nonzero and
               // outside [1,10); otherwise it falls through to plain formatting. For example, 5.0
               // prints plainly and 0.05 in scientific.
               if ((st.version & 16) != 0 || dv != 0.0 && (!(dv < 10.0) || !(dv >= 1.0))) {
                  // The cached format is reused only when the current minimum and maximum match the
                  // entry's. Otherwise one is built from the entry's settings.
                  return st.limit == entry.extra && st.quality == entry.level ? this.scientificFormat.format(value) : createScientificFormat(entry.extra, entry.level).format(value);
               }
               break;
            case 2:
               // Same rule for engineering with the range [1,1000).
               if ((st.version & 16) != 0 || dv != 0.0 && (!(dv < 1000.0) || !(dv >= 1.0))) {
                  return st.limit == entry.extra && st.quality == entry.level ? this.engineeringFormat.format(value) : createEngineeringFormat(entry.extra, entry.level).format(value);
               }
         }

         // Same 1e15 switch to scientific as formatNumber, using the entry's saved digit limits.
         if (dv >= 1.0E15) {
            return st.limit == entry.extra && st.quality == entry.level ? this.scientificFormat.format(value) : createScientificFormat(entry.extra, entry.level).format(value);
         } else {
            NumberFormat format;
            if (this.locale == null) {
               format = NumberFormat.getInstance();
            } else {
               format = NumberFormat.getInstance(this.locale);
            }

            format.setMinimumFractionDigits(entry.extra);
            if (dv == Math.floor(dv)) {
               format.setMaximumFractionDigits(entry.extra);
               if (format instanceof DecimalFormat) {
                  ((DecimalFormat)format).setDecimalSeparatorAlwaysShown(false);
               }
            } else {
               format.setMaximumFractionDigits(entry.level);
            }

            return format.format(value);
         }
      }
   }

   /**
    * Re-evaluates the tree and renders the result with the entry's saved settings.
    */
   public synchronized String formatEntry(Asset entry, Node tree) {
      NumericValue value = this.evaluator.evaluate(tree);
      return !value.isKindZero() ? this.formatResult(value) : this.formatEntry(entry, value.number, false);
   }

   public synchronized String formatValue(Node tree) {
      NumericValue value = this.evaluator.evaluate(tree);
      return !value.isKindZero() ? this.formatResult(value) : this.formatNumber(value.number);
   }

   /**
    * Clamped to 0..15. A min above the current max raises the max too, keeping limit <= quality;
    * for example, quality 2 and a request of 5 sets both to 5. Formats are rebuilt only when the
    * value changes.
    */
   public synchronized void setMinFractionDigits(int digits) {
      Document st = this.requireState();
      digits = Math.max(0, Math.min(MAX_PRECISION, digits));
      if (digits != st.limit) {
         st.limit = digits;
         st.quality = Math.max(st.quality, digits);
         this.scientificFormat = createScientificFormat(st.limit, st.quality);
         this.engineeringFormat = createEngineeringFormat(st.limit, st.quality);
      }

   }

   /**
    * Null is ignored and the previous state kept. A stored root overrides width with its
    * startIndex, so the engine type follows the saved tree: 1 picks TreeEditor, any other value
    * TreeEditor2. Parents are marked before the root is handed to the engine.
    */
   public synchronized void setState(Document state) {
      if (state != null) {
         this.state = state;
         if (state.root != null) {
            state.width = state.root.startIndex;
         }

         if (state.width == 1) {
            this.engine = new TreeEditor(this.context);
         } else {
            this.engine = new TreeEditor2(this.context);
         }

         this.scientificFormat = createScientificFormat(state.limit, state.quality);
         this.engineeringFormat = createEngineeringFormat(state.limit, state.quality);
         if (state.root != null) {
            FormulaMath.markChildrenParent(state.root);
            this.engine.setStartNode(state.root);
         }
      }

   }

   public synchronized void setThemeName(String text) {
      Document st = this.requireState();
      st.summary = text;
   }

   public synchronized void setLocale(Locale locale) {
      this.locale = locale;
   }

   public synchronized void setDegreeMode(boolean degrees) {
      Document st = this.requireState();
      if (degrees) {
         st.version |= 64;
      } else {
         st.version &= -65;
      }

   }

   public synchronized String getThemeName() {
      return this.requireState().summary;
   }

   public synchronized void setStyleName(String text) {
      Document st = this.requireState();
      st.url = text;
   }

   public synchronized void setHistoryEnabled(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 128;
      } else {
         st.version &= -129;
      }

   }

   /**
    * Commits pending input with token 9, then installs the value as a kind-6 operand with the
    * current sign, which is then cleared.
    */
   public synchronized void enterValue(double value) {
      Document st = this.requireState();
      st.height = 1;
      st.cover = null;
      if (this.commitPending()) {
         this.engine.matchesFlags(9, false, false);
      }

      st.frame = new Measure(6, value, this.isNegative() ? 1 : 0);
      FormulaMath.setFlagTwoOn(st.frame, this.isInverse());
      this.setNegative(false);
      this.evaluator.evaluate(this.engine.getCurrentNode());
   }

   /**
    * Lowering the max below the min pulls the min down, e.g. limit 4 and a request of 2 sets both
    * to 2.
    */
   public synchronized void setMaxFractionDigits(int digits) {
      Document st = this.requireState();
      digits = Math.max(0, Math.min(MAX_PRECISION, digits));
      if (digits != st.quality) {
         st.quality = digits;
         st.limit = Math.min(st.limit, digits);
         this.scientificFormat = createScientificFormat(st.limit, st.quality);
         this.engineeringFormat = createEngineeringFormat(st.limit, st.quality);
      }

   }

   public synchronized String getStyleName() {
      return this.requireState().url;
   }

   /**
    * Tries Java number syntax first, then the default locale, then the two cached patterns, and
    * returns null for empty or unparsable text. NumberFormat.parse may stop before the end, so
    * "12abc" yields 12 at the locale step.
    */
   public synchronized Double parseNumber(String text) {
      Double value = null;
      if (isEmpty(text)) {
         return value;
      } else {
         try {
            value = Double.parseDouble(text);
            return value;
         } catch (Exception plainError) {
            try {
               value = NumberFormat.getInstance().parse(text).doubleValue();
               return value;
            } catch (Exception localeError) {
               try {
                  value = this.scientificFormat.parse(text).doubleValue();
                  return value;
               } catch (Exception scientificError) {
                  try {
                     value = this.engineeringFormat.parse(text).doubleValue();
                     return value;
                  } catch (Exception engineeringError) {
                     return null;
                  }
               }
            }
         }
      }
   }

   /**
    * Values outside 0..6 are silently ignored.
    */
   public synchronized void setOutputMode(int mode) {
      Document st = this.requireState();
      switch (mode) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            st.priority = mode;
      }
   }

   /**
    * Sets bit 1 of version and also marks the engine's tree when it is not empty.
    */
   public synchronized void setInverse(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 2;
      } else {
         st.version &= -3;
      }

      if (!this.engine.isEmpty()) {
         this.engine.markSubtree(enabled);
      }

   }

   public synchronized List<Asset> getHistory() {
      return this.requireState().getItems();
   }

   /**
    * Only 0 and 1 are accepted, and an unchanged mode keeps the expression. A change wipes input
    * and expression with the old engine before replacing it: 0 picks TreeEditor2, 1 TreeEditor.
    */
   public synchronized void setEngineMode(int mode) {
      Document st = this.requireState();
      switch (mode) {
         case 0:
         case 1:
            if (mode != st.width) {
               this.resetCalculation();
               st.width = mode;
               this.engine = mode == 0 ? new TreeEditor2(this.context) : new TreeEditor(this.context);
            }
         default:
      }
   }

   public synchronized void setGroupingEnabled(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 32;
      } else {
         st.version &= -33;
      }

   }

   public synchronized void clearHistory() {
      this.requireState().getItems().clear();
   }

   public synchronized void setForceNotation(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 16;
      } else {
         st.version &= -17;
      }

   }

   /**
    * 0 is plain, 1 scientific and 2 engineering, as read by formatNumber; other values are
    * ignored.
    */
   public synchronized void setDisplayFormat(int mode) {
      Document st = this.requireState();
      switch (mode) {
         case 0:
         case 1:
         case 2:
            st.offset = mode;
      }
   }

   public synchronized void setStickyMode(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 512;
      } else {
         st.version &= -513;
      }

   }

   public synchronized boolean isDegreeMode() {
      return (this.requireState().version & 64) != 0;
   }

   /**
    * Any digit press leaves result mode and drops a pending operand, even when the digit is then
    * rejected. Returns false when canAppendDigit refuses it.
    */
   public synchronized boolean appendDigit(int digit) {
      Document st = this.requireState();
      st.height = 1;
      st.cover = null;
      st.frame = null;
      if (!this.canAppendDigit()) {
         return false;
      } else {
         // values of 10 and above map to the letters 'A', 'B', ...
         char c = (char)((digit < 10 ? 48 : 65 - 10) + digit);
         if (st.author != null) {
            st.author += c;
         } else if (st.title != null && !"0".equals(st.title)) {
            st.title += c;
         } else {
            st.title = String.valueOf(c);
         }

         return true;
      }
   }

   /**
    * Only tokens 42 and 43 are handled; others return before any state changes.
    */
   public synchronized void applyConstant(int token) {
      Document st = this.requireState();
      double value;
      int index;
      switch (token) {
         case 42:
            value = Math.PI;
            index = 2;
            break;
         case 43:
            value = Math.E;
            index = 3;
            break;
         default:
            return;
      }

      st.height = 1;
      st.cover = null;
      if (this.commitPending()) {
         this.engine.matchesFlags(9, false, false);
      }

      st.frame = new Measure(index, value, this.isNegative() ? 1 : 0);
      FormulaMath.setFlagTwoOn(st.frame, this.isInverse());
      this.setNegative(false);
      this.evaluator.evaluate(this.engine.getCurrentNode());
   }

   public synchronized void setMemoryVisible(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 1024;
      } else {
         st.version &= -1025;
      }

   }

   public synchronized boolean isHistoryEnabled() {
      return (this.requireState().version & 128) != 0;
   }

   /**
    * Commits pending input, then passes the token with the current sign and inverse flags, and
    * clears the sign afterwards.
    */
   public synchronized void applyOperator(int token) {
      Document st = this.requireState();
      if (st.height == 2 && st.cover != null) {
         // continue from the last result as the first operand
         int precedence = FormulaMath.precedence(token);
         // A shown result becomes the operand for precedences 1, 2, 4 and 6, and for 5 only when
         // the entry's kind is 0; other precedences start without it.
         switch (precedence) {
            case 1:
            case 2:
            case 4:
            case 6:
               st.frame = new Measure(7, st.cover.ratio, 0);
               break;
            case 5:
               if (st.cover.kind == 0) {
                  st.frame = new Measure(7, st.cover.ratio, 0);
               }
         }
      }

      st.height = 1;
      st.cover = null;
      this.commitPending();
      this.engine.matchesFlags(token, this.isNegative(), this.isInverse());
      this.setNegative(false);
      this.evaluator.evaluate(this.engine.getCurrentNode());
   }

   public synchronized void setLocked(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 256;
      } else {
         st.version &= -257;
      }

   }

   public synchronized boolean isInverse() {
      return (this.requireState().version & 2) != 0;
   }

   public synchronized int getMinFractionDigits() {
      return this.requireState().limit;
   }

   public synchronized void setOverflowShown(boolean enabled) {
      Document st = this.requireState();
      if (enabled) {
         st.version |= 2048;
      } else {
         st.version &= -2049;
      }

   }

   public synchronized int getMaxFractionDigits() {
      return this.requireState().quality;
   }

   public synchronized int getOutputMode() {
      return this.requireState().priority;
   }

   public synchronized boolean isNegative() {
      return (this.requireState().version & 1) != 0;
   }

   public synchronized Double getPendingValue() {
      Document st = this.requireState();
      // Null unless a result entry is held.
      return st.cover != null ? Double.valueOf(st.cover.ratio) : null;
   }

   public synchronized Asset getLastEntry() {
      return this.requireState().cover;
   }

   public synchronized int getInputMode() {
      return this.requireState().height;
   }

   public synchronized int getEngineMode() {
      return this.requireState().width;
   }

   public synchronized int getDisplayFormat() {
      return this.requireState().offset;
   }

   public synchronized boolean isGroupingEnabled() {
      return (this.requireState().version & 32) != 0;
   }

   public synchronized boolean isForceNotation() {
      return (this.requireState().version & 16) != 0;
   }

   public synchronized boolean isStickyMode() {
      return (this.requireState().version & 512) != 0;
   }

   public synchronized boolean isMemoryVisible() {
      return (this.requireState().version & 1024) != 0;
   }

   public synchronized boolean isLocked() {
      return (this.requireState().version & 256) != 0;
   }

   public synchronized boolean isOverflowShown() {
      return (this.requireState().version & 2048) != 0;
   }

   /**
    * Prefers the live engine tree, then the stored root, then the tree of the last result; returns
    * null when none exists.
    */
   public synchronized Node getCurrentValue() {
      Document st = this.requireState();
      if (!this.engine.isEmpty()) {
         return this.engine.getCurrentNode();
      } else if (st.root != null) {
         return st.root;
      } else {
         return st.cover != null ? st.cover.node : null;
      }
   }

   /**
    * For a live or stored tree it builds a fresh entry with current settings and time, not added
    * to history; otherwise it returns the last result entry, which may be null.
    */
   public synchronized Asset getCurrentEntry() {
      Document st = this.requireState();
      if (!this.engine.isEmpty()) {
         return this.createEntry(st, this.engine.getCurrentNode());
      } else {
         return st.root != null ? this.createEntry(st, st.root) : st.cover;
      }
   }

   public synchronized Double getMemory() {
      Document st = this.requireState();
      // Null when memory bit 2 is clear, so an unset memory differs from a stored zero.
      return (st.version & 4) != 0 ? Double.valueOf(st.scale) : null;
   }
}
