package org.beldazo.cuery.filter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.beldazo.cuery.util.I18nUtil;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.Condition;
import org.w3c.dom.Element;

/**
 * A parent class of {@link FirstNumeralFilter} and {@link FirstTypedNumeralFilter}
 */
public abstract class AbstractNumeralFilter implements Filter {

	/**
	 * "an+b" (a and b optional, spaces around the sign) or "b".
	 */
	private static final Pattern PATTERN = Pattern.compile(
			"([+-]?\\d*)n(?:\\s*([+-])\\s*(\\d+))?|([+-]?\\d+)"); //$NON-NLS-1$

	protected String argument;
	private int a = 0;
	private int b = 0;

	public AbstractNumeralFilter(String argument) throws CSSException {
		this.argument = argument;
		// The keywords and the letter n match in any case after trimming; "odd" is 2n+1 and "even"
		// is 2n.
		String text = argument.trim().toLowerCase();
		if (text.equals("odd")) //$NON-NLS-1$
			text = "2n+1"; //$NON-NLS-1$
		else if (text.equals("even")) //$NON-NLS-1$
			text = "2n"; //$NON-NLS-1$
		Matcher matcher = PATTERN.matcher(text);
		if (!matcher.matches())
			throw new CSSException(I18nUtil.getText("parser.invalidArgument", //$NON-NLS-1$
					argument));
		// The plain-number form leaves a at 0, so only position b matches.
		if (matcher.group(4) != null) {
			b = Integer.parseInt(matcher.group(4));
			return;
		}
		// An empty factor or a bare sign means 1 or -1: "n" gives a = 1 and "-n+3" gives a = -1.
		String factor = matcher.group(1);
		if (factor.length() == 0 || factor.equals("+")) //$NON-NLS-1$
			a = 1;
		else if (factor.equals("-")) //$NON-NLS-1$
			a = -1;
		else
			a = Integer.parseInt(factor);
		// Sign and digits are parsed together: "2n - 3" gives b = -3.
		if (matcher.group(3) != null)
			b = Integer.parseInt(matcher.group(2) + matcher.group(3));
	}

	// Element Filter
	public boolean accept(Element target) {
		// The position p matches when p = a*n + b for some n >= 0.
		int difference = getPosition(target) - b;
		if (a == 0)
			return difference == 0;
		// Example: "-n+3" has a = -1 and b = 3. Position 1 gives n = 2 and is accepted; position 4
		// gives n = -1 and is rejected.
		return difference % a == 0 && difference / a >= 0;
	}

	// Filter
	public int getSpecificity() {
		return 10;
	}

	public int getState() {
		return 0;
	}

	// Condition
	public short getConditionType() {
		return Condition.SAC_PSEUDO_CLASS_CONDITION;
	}

	// Selector
	public short getSelectorType() {
		return 0;
	}

	// subclass
	/**
	 * @return the 1-based position that the argument is matched against
	 */
	protected abstract int getPosition(Element target);

}
