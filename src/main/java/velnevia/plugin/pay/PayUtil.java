/*
 * Validates card numbers and passwords against per-type length and character rules, supplies hint
 * and denomination texts for the payment form, and starts the card payment on a background thread.
 * isValidCardNumber and isValidPassword each map an integer type to one private checker; every
 * checker returns false instead of throwing when its string is null, and a type with no case
 * passes. getCardHelpText and getCardHelpTextShort map a type to a two-element array whose first
 * string describes the card number and second the password, or return null. The arrays are public
 * static final, so their contents are shared by every caller.
 */
package velnevia.plugin.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * 支付工具类
 */
public final class PayUtil {

	/**
	 * Runs the payment off the calling thread; results come back only through the handler.
	 */
	public static void startPay19Thread(Activity that, String amount, String serial, String propId, String payTypeId, String gatewayUrl, Handler handler, int cardType, String cardNum, String cardPwd) {

		// The thread is started and not joined, so this method returns before the payment runs.
		new Thread(new Pay19Task(that, amount, serial, propId, payTypeId, gatewayUrl, handler, cardType, cardNum, cardPwd)).start();
	}

	/**
	 * Picks the checker for cardNoValidateType; for example type 2 with "12345678901234567890"
	 * passes (20 digits) while type 2 with a 19-digit string fails. Type 4 and any value outside 0
	 * to 13 fall through with ret still true, so they accept any string, null included.
	 */
	public static boolean isValidCardNumber(int cardNoValidateType, String number) {
		boolean ret = true;
		switch (cardNoValidateType) {
		case 0:
			ret = isValidSpecialCard(number);
			break;
		case 1:
			ret = isSixteenDigits(number);
			break;
		case 2:
			ret = isTwentyDigits(number);
			break;
		case 3:
			ret = isCOrSPrefixedFifteen(number);
			break;
		case 5:
			ret = isNineDigits(number);
			break;
		case 6:
			ret = isSixteenDigits2(number);
			break;
		case 7:
			ret = isTenDigits(number);
			break;
		case 8:
			ret = isThirteenDigits(number);
			break;
		case 9:
			ret = isTwelveWithNineDigitSuffix(number);
			break;
		case 10:
			ret = isFifteenCharacters2(number);
			break;
		case 11:
			ret = isSeventeenDigits(number);
			break;
		case 12:
			ret = isNineteenDigits(number);
			break;
		case 13:
			ret = isFifteenDigits(number);
			break;
		}
		return ret;
	}
	/**
	 * Same dispatch for passwords: type 4 and values outside 0 to 13 accept anything. Several
	 * types share one rule, e.g. 0, 1 and 3 all require 8 digits, 2 and 5 require 12 digits, 9 and
	 * 10 only require length 15.
	 */
	public static boolean isValidPassword(int cardPas2ValidateType, String number) {
		boolean ret = true;
		switch (cardPas2ValidateType) {
		case 0:
			ret = isEightDigits(number);
			break;
		case 1:
			ret = isEightDigits2(number);
			break;
		case 2:
			ret = isTwelveDigits(number);
			break;
		case 3:
			ret = isEightDigits3(number);
			break;
		case 5:
			ret = isTwelveDigits2(number);
			break;
		case 6:
			ret = isSixteenDigits3(number);
			break;
		case 7:
			ret = isFifteenDigits2(number);
			break;
		case 8:
			ret = isNineDigits2(number);
			break;
		case 9:
			ret = isFifteenCharacters(number);
			break;
		case 10:
			ret = isFifteenCharacters3(number);
			break;
		case 11:
			ret = isEighteenDigits(number);
			break;
		case 12:
			ret = isEighteenDigits2(number);
			break;
		case 13:
			ret = isNineteenDigits2(number);
			break;
		}
		return ret;
	}
	private static boolean isFifteenDigits(String str) {
		try {
			// matches needs the whole string to be ASCII digits, so "12345678901234a" fails though
			// it has 15 characters; a null str throws here and the catch returns false.
			if (str.length() == 15 && str.matches("[0-9]+"))
				return true;

		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Used by password type 11; a null number throws inside the try and leaves result false.
	 */
	private static boolean isEighteenDigits(String number) {
		boolean result = false;
		try {
			if ((number.length() == 18 && number.matches("[0-9]+"))) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isNineteenDigits2(String str) {
		try {
			if (str.length() == 19 && str.matches("[0-9]+")) {
				return true;
			}
		} catch (Exception e) {
			// Only this checker logs; the others drop the exception without a trace.
			Log.e("Myepay19PayUtil",e.toString());
			return false;
		}
		return false;
	}

	/**
	 * 卡号为80133开头的16位纯数字，或YA/YB/YC/YD开头的15位
	 */
	private static boolean isValidSpecialCard(String number) {
		boolean result;
		try {
			result = true;
			// The first group fails unless the number is 80133 followed by 11 more digits; the
			// second fails unless it starts with YA, YB, YC or YD and is 15 long. Result is false
			// only when both fail: "8013312345678901" passes the first, "YA1234567890123" passes
			// the second, "YE1234567890123" fails both. The YA to YD branch does not restrict the
			// other 13 characters.
			if ((!number.startsWith("80133") || number.length() != 16 || !number.matches("[0-9]+"))
					&& (!number.startsWith("YA") && !number.startsWith("YB") && !number.startsWith("YC") && !number.startsWith("YD") || number.length() != 15)) {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Used by password type 0; isEightDigits2 and isEightDigits3 have the same body.
	 */
	private static boolean isEightDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 8 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the shared hint pair itself, not a copy, so writing into the array changes it for
	 * every later caller; type 1 gives the 17-character card and 18-digit password texts.
	 */
	public static String[] getCardHelpTextShort(int validateType) {
		// Types other than 0 to 3 return this null unchanged.
		String[] cardHelpText = null;;
		switch (validateType) {
		case 0:
			cardHelpText = EMPTY_HINT_PAIRC;
			break;
		case 1:
			cardHelpText = RECharge_HINT_PAIR17;
			break;
		case 2:
			cardHelpText = RECharge_HINT_PAIR15;
			break;
		case 3:
			cardHelpText = RECharge_HINT_PAIR19;
			break;
		}
		return cardHelpText;		
	}
	/**
	 * Hints 0 and 5 both yield two empty strings, from distinct arrays; cardHint 9, for example,
	 * yields the 13-digit card and 9-digit password texts. Any value outside 0 to 11 reaches the
	 * default and returns null, so callers must check before reading index 0 or 1.
	 */
	public static String[] getCardHelpText(int cardHint) {
		String[] cardHelpText = null;
		switch (cardHint) {
		case 0:
			cardHelpText = CARD_HINT_PAIR_EMPTY;
			break;
		case 1:
			cardHelpText = CARD_HINT_PAIR80133;
			break;
		case 2:
			cardHelpText = CARD_HINT_PAIR16_8;
			break;
		case 3:
			cardHelpText = CARD_HINT_PAIR20_12;
			break;
		case 4:
			cardHelpText = CARD_HINT_PAIRC;
			break;
		case 5:
			cardHelpText = CARD_HINT_PAIR_NONE;
			break;
		case 6:
			cardHelpText = CARD_HINT_PAIR9_12;
			break;
		case 7:
			cardHelpText = CARD_HINT_PAIR16_16;
			break;
		case 8:
			cardHelpText = CARD_HINT_PAIR10_15;
			break;
		case 9:
			cardHelpText = CARD_HINT_PAIR13_9;
			break;
		case 10:
			cardHelpText = CARD_HINT_PAIR12_15;
			break;
		case 11:
			cardHelpText = CARD_HINT_PAIR15_15;
			break;
		default:
			break;
		}
		return cardHelpText;

	}

	/**
	 * Card type 1; the same rule serves card type 6 via isSixteenDigits2 and password type 6 via
	 * isSixteenDigits3.
	 */
	private static boolean isSixteenDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 16 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isEightDigits2(String number) {
		boolean result = false;
		try {
			if (number.length() == 8 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Card type 2: exactly 20 ASCII digits.
	 */
	private static boolean isTwentyDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 20 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Password type 2; password type 5 applies the same rule through isTwelveDigits2.
	 */
	private static boolean isTwelveDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 12 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 卡号以c或s开头，长度15位
	 */
	private static boolean isCOrSPrefixedFifteen(String number) {
		boolean result = false;
		try {
			// Only lowercase prefixes count, so "C12345678901234" fails, and the remaining 14
			// characters get no digit test at all.
			if ((number.startsWith("c") || number.startsWith("s")) && number.length() == 15) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isEightDigits3(String number) {
		boolean result = false;
		try {
			if (number.length() == 8 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Card type 5; password type 8 reuses the rule via isNineDigits2.
	 */
	private static boolean isNineDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 9 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isTwelveDigits2(String number) {
		boolean result = false;
		try {
			if (number.length() == 12 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isSixteenDigits2(String number) {
		boolean result = false;
		try {
			if (number.length() == 16 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isSixteenDigits3(String number) {
		boolean result = false;
		try {
			if (number.length() == 16 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Card type 7: 10 digits.
	 */
	private static boolean isTenDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 10 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isFifteenDigits2(String number) {
		boolean result = false;
		try {
			if (number.length() == 15 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Card type 8: 13 digits.
	 */
	private static boolean isThirteenDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 13 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isNineDigits2(String number) {
		boolean result = false;
		try {
			if (number.length() == 9 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 长度12位，后9位为纯数字
	 */
	private static boolean isTwelveWithNineDigitSuffix(String number) {
		boolean result = false;
		try {
			// substring on a 12-character string keeps its last 9, so "AB9123456789" passes and
			// "ABC12345678X" fails; the first three characters may be anything. The length test
			// comes first, so a short string never reaches substring.
			if (number.length() == 12 && number.substring(number.length() - 9).matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 只校验长度为15位，不限字符
	 */
	private static boolean isFifteenCharacters(String number) {
		boolean result = false;
		try {
			// Shared by password type 9; card type 10 and password type 10 use copies of it.
			if (number.length() == 15) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isFifteenCharacters2(String number) {
		boolean result = false;
		try {
			if (number.length() == 15) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static boolean isFifteenCharacters3(String number) {
		boolean result = false;
		try {
			if (number.length() == 15) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Card type 11: 17 digits.
	 */
	private static boolean isSeventeenDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 17 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Card type 12: 19 digits; password type 13 checks the same length through isNineteenDigits2.
	 */
	private static boolean isNineteenDigits(String number) {
		boolean result = false;
		try {
			if (number.length() == 19 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Password type 12, same rule as password type 11.
	 */
	private static boolean isEighteenDigits2(String number) {
		boolean result = false;
		try {
			if (number.length() == 18 && number.matches("[0-9]+")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Every denomination list puts a selection prompt at index 0, so the first real amount sits at
	 * index 1; this list is RECharge_AMOUNTS without the 10元 entry.
	 */
	public static final String[] RECharge_AMOUNT_NO_10 = new String[]{"请选择充值面额",
		"20元",
		"30元",
		"50元",
		"100元",
		"200元",
		"300元",
		"500元"
	};

	public static final String[] RECharge_AMOUNTS = new String[]{"请选择充值面额",
		"10元",
		"20元",
		"30元",
		"50元",
		"100元",
		"200元",
		"300元",	
		"500元"
	};

	/**
	 * Ends at 200元, dropping the 300元 and 500元 entries of RECharge_AMOUNTS.
	 */
	public static final String[] RECharge_AMOUNTS16_19 = new String[]{
		"请选择充值面额", "10元", "20元", "30元", "50元", "100元", "200元"
	};

	/**
	 * Holds only the prompt entry, with no amount at index 1 or later.
	 */
	public static final String[] RECharge_AMOUNT_HINT = new String[]{"请选择充值面额"};

	public static final String[] EMPTY_HINT_PAIRC = new String[]{"", ""};

	public static final String[] RECharge_HINT_PAIR17 = new String[]{"卡号限17位", "密码为18位纯数字"};

	public static final String[] RECharge_HINT_PAIR15 = new String[]{"卡号限15位", "密码为19位纯数字"};

	public static final String[] RECharge_HINT_PAIR19 = new String[]{"卡号限19位", "密码为18位纯数字"};

	public static final String[] POINTCARD_AMOUNT_HINT = new String[]{"请选择点卡面额"};

	/**
	 * The point-card lists differ only in which amounts follow the prompt; POINTCARD_AMOUNTS28 and
	 * POINTCARD_AMOUNTS04 hold the same entries.
	 */
	public static final String[] POINTCARD_AMOUNTS28 = new String[]{"请选择点卡面额", "5元", "10元", "15元", "25元", "30元", "35元", "45元", "50元", "100元", "300元", "350元", "1000元"};

	public static final String[] POINTCARD_AMOUNTS0101 = new String[]{"请选择点卡面额", "10元", "15元", "20元", "25元", "30元", "50元", "60元", "100元", "300元", "468元", "1000元"};

	public static final String[] POINTCARD_AMOUNTS24 = new String[]{"请选择点卡面额", "5元", "10元", "15元", "30元", "40元", "50元", "100元"};

	public static final String[] POINTCARD_AMOUNTS04 = new String[]{"请选择点卡面额", "5元", "10元", "15元", "25元", "30元", "35元", "45元", "50元", "100元", "300元", "350元", "1000元"};

	public static final String[] POINTCARD_AMOUNTS_MAX = new String[]{"请选择点卡面额", "5元", "10元", "15元", "20元", "25元", "30元", "50元", "50元", "100元"};

	public static final String[] POINTCARD_AMOUNTS60 = new String[]{"请选择点卡面额", "5元", "10元", "15元", "30元", "60元", "100元", "200元"};

	public static final String[] POINTCARD_AMOUNTS16 = new String[]{"请选择点卡面额", "4元", "5元", "6元", "10元", "15元", "20元", "30元", "50元", "100元", "200元", "500元", "1000元"};

	public static final String[] POINTCARD_AMOUNTS25 = new String[]{"请选择点卡面额", "15元", "30元", "50元", "100元"};

	public static final String[] POINTCARD_AMOUNTS0131 = new String[]{"请选择点卡面额", "10元", "15元", "30元", "50元"};

	public static final String[] POINTCARD_AMOUNTS02 = new String[]{"请选择点卡面额", "5元", "10元", "15元", "30元", "50元", "100元"};

	public static final String[] POINTCARD_AMOUNTS41 = new String[]{"请选择点卡面额", "10元", "15元", "30元", "50元", "100元"};

	/**
	 * Each CARD_HINT pair holds the card number text at index 0 and the password text at index 1;
	 * getCardHelpText returns this one for hint 0.
	 */
	public static final String[] CARD_HINT_PAIR_EMPTY = new String[]{"", ""};

	public static final String[] CARD_HINT_PAIR80133 = new String[]{"80133纯数字16位或YA,YB,YC,YD开头15位", "密码为8位纯数字"};

	public static final String[] CARD_HINT_PAIR16_8 = new String[]{"卡号限16位", "密码为8位纯数字"};

	public static final String[] CARD_HINT_PAIR20_12 = new String[]{"卡号限20位", "密码为12位纯数字"};

	public static final String[] CARD_HINT_PAIRC = new String[]{"卡号限c或s开头，15位", "密码为8位纯数字"};

	/**
	 * Same contents as CARD_HINT_PAIR_EMPTY but a separate array, returned for hint 5.
	 */
	public static final String[] CARD_HINT_PAIR_NONE = new String[]{"", ""};

	public static final String[] CARD_HINT_PAIR9_12 = new String[]{"卡号限9位", "密码为12位纯数字"};

	public static final String[] CARD_HINT_PAIR16_16 = new String[]{"卡号限16位", "密码为16位纯数字"};

	public static final String[] CARD_HINT_PAIR10_15 = new String[]{"卡号限10位", "密码为15位纯数字"};

	public static final String[] CARD_HINT_PAIR13_9 = new String[]{"卡号限13位", "密码为9位纯数字"};

	/**
	 * Returned for hint 10; its card text states the same 12-character, 9-digit-suffix rule that
	 * isTwelveWithNineDigitSuffix checks.
	 */
	public static final String[] CARD_HINT_PAIR12_15 = new String[]{"卡号限12位，后9位为纯数字", "密码为15位纯数字"};

	public static final String[] CARD_HINT_PAIR15_15 = new String[]{"卡号限15位", "密码为15位纯数字"};

}
