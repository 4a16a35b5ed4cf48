package org.beldazo.cuery.value;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import org.beldazo.cuery.property.PropertyRegistry;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSPrimitiveValue;
import org.w3c.dom.css.Counter;
import org.w3c.dom.css.RGBColor;
import org.w3c.dom.css.Rect;

public final class ValueUtil {

  /**
   * The pixel length zero "0px".
   */
  public static final PixelLength ZERO_PIXEL = new PixelLength(0f);

  /**
   * One decimal place for every rounding in this class, so 0.25f becomes 0.2 and 0.35f becomes
   * 0.4.
   */
  private static final int SCALE = 1;

  /**
   * No instantiation
   */
  private ValueUtil() {

  }

  /**
   * Returns the pixel output unit length for the specified CSS length.
   * 
   * @param cssLength
   *          the CSS length.
   * @return the pixel length.
   */
  public static PixelLength convertToPixelLength(CSSLength cssLength) {
    return new PixelLength(
        convertToPixelLength(cssLength.getFloatValue(), cssLength.getLexicalUnitType()));
  }

  /**
   * Converts the value given in the specified lexical unit type to pixels,
   * using the display DPI of the font configuration.
   * 
   * @param value
   *          the length value.
   * @param unit
   *          the lexical unit type.
   * @return the rounded pixel value.
   */
  public static float convertToPixelLength(float value, short unit) {
    // The DPI is read on every call, so results follow the current font configuration.
    final int dpi = PropertyRegistry.getFontConfiguration().getDisplayDPI();
    final float pixels;

    switch (unit) {
      case LexicalUnit.SAC_INCH:
        // At 96 dpi, 1in gives 96.0px.
        pixels = value * dpi;
        break;
      case LexicalUnit.SAC_CENTIMETER:
        pixels = (value * dpi / 2.54f);
        break;
      case LexicalUnit.SAC_MILLIMETER:
        pixels = (value * dpi / 25.4f);
        break;
      case LexicalUnit.SAC_POINT:
        // At 96 dpi, 12pt gives 12 * 96 / 72 = 16.0px.
        pixels = (value * dpi / 72f);
        break;
      case LexicalUnit.SAC_PICA:
        // At 96 dpi, 1pc gives 16.0px.
        pixels = (value * dpi / 6f);
        break;
      case LexicalUnit.SAC_PIXEL:
      // Pixels and every unit not listed above, including em and ex, pass through unconverted.
      default:
        pixels = value;
        break;
    }

    return round(pixels);
  }

  /**
   * Divides the length by the divisor specified.
   * 
   * @param length
   *          the CSS length.
   * @param divisor
   *          the divisor factor.
   * @return the divided CSS length.
   */
  public static CSSLength divide(CSSLength length, float divisor) {
    // A null length yields the shared zero-pixel instance rather than null.
    if (length == null)
      return ZERO_PIXEL;

    // The unit is kept and only the number is scaled and rounded. A divisor of zero ends in the
    // exception described at round.
    return createCSSLength(length.getLexicalUnitType(),
        round(length.getFloatValue() / divisor));
  }

  /**
   * <p>
   * Checks if the specified CSS value is a length.
   * </p>
   * <p>
   * In case that the method evaluates <i>true</i>, the specified CSS value can
   * safely cast to {@link CSSLength}.
   * </p>
   * 
   * @param cssValue
   *          the CSS value.
   * @return <code>true</code> if the CSS value is a CSS length, otherwise
   *         <code>false</code>.
   */
  public static boolean isCSSLength(CSSValue cssValue) {
    short primitiveType = cssValue.getPrimitiveType();

    // This relies on the DOM constant order. The range from CSS_EMS to CSS_PC covers em, ex, px,
    // cm, mm, in, pt and pc, while percentages fall below it and are excluded.
    if (CSSPrimitiveValue.CSS_EMS <= primitiveType
        && primitiveType <= CSSPrimitiveValue.CSS_PC)
      return true;

    return false;
  }

  /**
   * <p>
   * Checks if the specified CSS value is an absolute length.
   * </p>
   * <p>
   * In case that the method evaluates <i>true</i>, the specified CSS value can
   * safely cast to {@link CSSLength}.
   * </p>
   * 
   * @param cssValue
   *          the CSS value.
   * @return <code>true</code> if the CSS value is an absolute CSS length,
   *         otherwise <code>false</code>.
   */
  public static boolean isAbsoluteCSSLength(CSSValue cssValue) {
    short primitiveType = cssValue.getPrimitiveType();

    // The range starts at CSS_PX, so pixels count as absolute here while em and ex do not.
    if (CSSPrimitiveValue.CSS_PX <= primitiveType
        && primitiveType <= CSSPrimitiveValue.CSS_PC)
      return true;

    return false;
  }

  /**
   * Multiplies the length with the specified percentage.
   * 
   * @param length
   *          the CSS length.
   * @param factor
   *          the percentage factor.
   * @return the multiplied CSS length.
   */
  public static CSSLength multiply(CSSLength length, CSSPercentage factor) {
    // A null percentage is treated as 100%, and 50% becomes a factor of 0.5.
    if (factor == null)
      return multiply(length, 1f);
    return multiply(length, factor.floatValue / 100f);
  }

  /**
   * Multiplies the length with the specified factor.
   * 
   * @param length
   *          the CSS length.
   * @param factor
   *          the multiplier factor.
   * @return the multiplied CSS length.
   */
  public static CSSLength multiply(CSSLength length, float factor) {
    // A null length yields the shared zero-pixel instance.
    if (length == null)
      return ZERO_PIXEL;

    return createCSSLength(length.getLexicalUnitType(),
        round(length.getFloatValue() * factor));
  }

  /**
   * Replaces the current CSS value within its value chain with the specified
   * new value.
   * 
   * @param current
   *          the current value.
   * @param newValue
   *          the new value.
   * @return the specified new value.
   */
  public static CSSValue replace(CSSValue current, CSSValue newValue) {
    // Copies the chain bookkeeping (length, position and both links) from current onto newValue by
    // reflection on AbstractCSSValue's private fields. Both arguments must be instances of that
    // class.
    Field lengthField = null;
    Field positionField = null;
    Field nextField = null;
    Field previousField = null;
    
    try {
      lengthField = AbstractCSSValue.class.getDeclaredField("length");
      lengthField.setAccessible(true);
      // Length and position are copied before any relinking, so newValue reports the same place in
      // the chain as current did.
      lengthField.setInt(newValue, lengthField.getInt(current));

      positionField = AbstractCSSValue.class.getDeclaredField("position");
      positionField.setAccessible(true);
      positionField.setInt(newValue, positionField.getInt(current));

      nextField = AbstractCSSValue.class.getDeclaredField("next");
      nextField.setAccessible(true);
      previousField = AbstractCSSValue.class.getDeclaredField("previous");
      previousField.setAccessible(true);

      // Each neighbour is relinked only if it exists. At the head or tail of the chain, only one
      // side is rewired. The links held by current itself are left unchanged, so current still
      // points into the chain.
      if (current.getPreviousValue() != null) {
        nextField.set(current.getPreviousValue(), newValue);
        previousField.set(newValue, current.getPreviousValue());
      }
      if (current.getNextValue() != null) {
        nextField.set(newValue, current.getNextValue());
        previousField.set(current.getNextValue(), newValue);
      }
    } catch (SecurityException se) {
      // ignored
    } catch (IllegalArgumentException iae) {
      // ignored
    } catch (NoSuchFieldException nsfe) {
      // ignored
    } catch (IllegalAccessException iae) {
      // ignored
    } finally {
      // Accessibility is reset for every field that was looked up, even when a later step failed.
      if (lengthField != null)
        lengthField.setAccessible(false);
      if (positionField != null)
        positionField.setAccessible(false);
      if (nextField != null)
        nextField.setAccessible(false);
      if (previousField != null)
        previousField.setAccessible(false);
    }

    return newValue;
  }

  /**
   * Rounds the value to one decimal place.
   * 
   * @param value
   *          the length value.
   * @return the rounded value.
   */
  public static float round(float value) {
    // The float goes through String.valueOf so that BigDecimal rounds the short decimal text
    // rather than the float's full binary expansion. Infinity or NaN, for example after dividing
    // by zero, makes BigDecimal throw NumberFormatException.
    return new BigDecimal(String.valueOf(value)).setScale(SCALE,
        BigDecimal.ROUND_HALF_EVEN).floatValue();
  }

  /**
   * Returns this CSS value as an individual value.
   * 
   * @param cssValue
   *          the CSS value.
   * @return the individual value.
   */
  public static CSSValue singleValue(CSSValue cssValue) {
    // A value whose length is already 1 is returned as is, not wrapped.
    if (cssValue.getLength() == 1)
      return cssValue;
    return new SingleValue(cssValue);
  }

  /**
   * Write the CSS value to string.
   * 
   * @param cssValue
   *          the CSS value.
   * @return the string representation.
   */
  public static String toString(CSSValue cssValue) {
    if (cssValue == null)
      return "";
    // Values are joined with single spaces. No space is written before a slash or a comma, and
    // none after a slash, so the output reads "12px/14px" and "a, b".
    StringBuffer buffer = new StringBuffer();
    CSSValue value = cssValue;
    while (value != null) {
      buffer.append(value.toString());
      short type = value.getLexicalUnitType();
      if (type == LexicalUnit.SAC_OPERATOR_SLASH) {
        value = value.getNextValue();
        continue;
      }
      value = value.getNextValue();
      if (value != null) {
        type = value.getLexicalUnitType();
        if (type != LexicalUnit.SAC_OPERATOR_SLASH
            && type != LexicalUnit.SAC_OPERATOR_COMMA)
          buffer.append(' ');
      }
    }
    return buffer.toString();
  }
  
  /**
   * Creates a CSS length with the given unit type and value.
   * @param unitType the lexical unit type.
   * @param value the value.
   * @return the CSS length.
   */
  private static CSSLength createCSSLength(short unitType, float value) {
    // The result has the same unit as unitType but holds the new value.
    switch (unitType) {
      case LexicalUnit.SAC_CENTIMETER :
        return new CentimeterLength(value);
      case LexicalUnit.SAC_EM :
        return new EMLength(value);
      case LexicalUnit.SAC_EX :
        return new EXLength(value);
      case LexicalUnit.SAC_INCH :
        return new InchLength(value);
      case LexicalUnit.SAC_MILLIMETER :
        return new MillimeterLength(value);
      case LexicalUnit.SAC_PICA :
        return new PicaLength(value);
      case LexicalUnit.SAC_POINT :
        return new PointLength(value);
      case LexicalUnit.SAC_PIXEL :
        return new PixelLength(value);
    }
    
    // An unlisted unit type, such as a percentage, collapses to zero pixels and loses its value.
    return ZERO_PIXEL;
  }

  /**
   * A wrapping CSS value containing an individual CSS value.
   */
  private static final class SingleValue implements CSSValue {

    private CSSValue value;

    /**
     * Creates a new single CSS value.
     * 
     * @param value
     *          the CSS value to wrap.
     */
    public SingleValue(CSSValue value) {
      this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    public CSSValue get(int index) {
      // Only index 0 resolves to the wrapped value. Every other index gives null.
      if (index != 0)
        return null;
      return value;
    }

    /**
     * {@inheritDoc}
     */
    public Counter getCounterValue() throws DOMException {
      return value.getCounterValue();
    }

    /**
     * {@inheritDoc}
     */
    public String getCssText() {
      return value.getCssText();
    }

    /**
     * {@inheritDoc}
     */
    public short getCssValueType() {
      return value.getCssValueType();
    }

    /**
     * {@inheritDoc}
     */
    public String getDimensionUnitText() {
      return value.getDimensionUnitText();
    }

    /**
     * {@inheritDoc}
     */
    public float getFloatValue() {
      return value.getFloatValue();
    }

    /**
     * {@inheritDoc}
     */
    public float getFloatValue(short unitType) throws DOMException {
      return value.getFloatValue(unitType);
    }

    /**
     * {@inheritDoc}
     */
    public String getFunctionName() {
      return value.getFunctionName();
    }

    /**
     * {@inheritDoc}
     */
    public int getIntegerValue() {
      return value.getIntegerValue();
    }

    /**
     * {@inheritDoc}
     */
    public int getLength() {
      return 1;
    }

    /**
     * {@inheritDoc}
     */
    public short getLexicalUnitType() {
      return value.getLexicalUnitType();
    }

    /**
     * {@inheritDoc}
     */
    public LexicalUnit getNextLexicalUnit() {
      return null;
    }

    /**
     * {@inheritDoc}
     */
    public CSSValue getNextValue() {
      return null;
    }

    /**
     * {@inheritDoc}
     */
    public LexicalUnit getParameters() {
      return value.getParameters();
    }

    /**
     * {@inheritDoc}
     */
    public int getPosition() {
      return 0;
    }

    /**
     * {@inheritDoc}
     */
    public LexicalUnit getPreviousLexicalUnit() {
      return null;
    }

    /**
     * {@inheritDoc}
     */
    public CSSValue getPreviousValue() {
      return null;
    }

    /**
     * {@inheritDoc}
     */
    public short getPrimitiveType() {
      return value.getPrimitiveType();
    }

    /**
     * {@inheritDoc}
     */
    public Rect getRectValue() throws DOMException {
      return value.getRectValue();
    }

    /**
     * {@inheritDoc}
     */
    public RGBColor getRGBColorValue() throws DOMException {
      return value.getRGBColorValue();
    }

    /**
     * {@inheritDoc}
     */
    public String getStringValue() {
      return value.getStringValue();
    }

    /**
     * {@inheritDoc}
     */
    public LexicalUnit getSubValues() {
      return value.getSubValues();
    }

    /**
     * {@inheritDoc}
     */
    public Class getType() {
      return value.getType();
    }

    /**
     * {@inheritDoc}
     */
    public org.w3c.dom.css.CSSValue item(int index) {
      // Uses the same indexing as get: only index 0 returns the wrapped value.
      if (index != 0)
        return null;
      return value;
    }

    /**
     * {@inheritDoc}
     */
    public void setCssText(String cssText) throws DOMException {
      value.setCssText(cssText);
    }

    /**
     * {@inheritDoc}
     */
    public void setFloatValue(short unitType, float floatValue)
        throws DOMException {
      value.setFloatValue(unitType, floatValue);
    }

    /**
     * {@inheritDoc}
     */
    public void setStringValue(short unitType, String stringValue)
        throws DOMException {
      value.setStringValue(unitType, stringValue);
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
      return value.toString();
    }
  }
}
