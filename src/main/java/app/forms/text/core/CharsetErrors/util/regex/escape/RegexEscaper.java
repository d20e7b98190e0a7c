package app.forms.text.core.CharsetErrors.util.regex.escape;

/**
 * 백슬래시 이스케이프를 해석하여 정규식 문자열로 변환한다.
 * <code>\w</code>는 유니코드 단어 문자 클래스로 바뀐다.
 */
public class RegexEscaper {
	/**
	 * Keeps plain characters, doubles escaped backslashes, expands \w, and keeps any other escape
	 * as it is.
	 */
	public static final String quote(String text) {
		
		// 백슬래시마다 치환 문자열을 위한 여유 용량을 잡아 둔다
		int resultLength = text.length();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\\') {
				// Each backslash reserves 100 extra chars, enough for the \w expansion.
				resultLength += 100;
			}
		}

		StringBuffer result = new StringBuffer(resultLength);
		boolean backslashed = false;
		for (int i = 0; i < text.length(); i++) {

			// 보충 문자(서로게이트 쌍)는 char 두 개를 차지한다
			int thislett = text.codePointAt(i);
			// A supplementary code point spans two chars, so the low surrogate is skipped here.
			if (text.codePointAt(i) > 65535) {
				i++;
			}

			if (backslashed == false) {
				if (thislett == '\\') {
					backslashed = true;
				} else {
					result.append(Character.toChars(thislett));
				}
			} else {
				switch (thislett) {
					case '\\' :
						result.append("\\\\");
						break;
					case 'w' :
						result.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
						break;
					default : // append backslash and this letter
						result.append('\\');
						result.append(Character.toChars(thislett));
				}
				backslashed = false;
			} // if
		}
		// 끝에 남은 백슬래시는 그대로 붙인다
		if (backslashed) {
			// A trailing lone backslash has nothing to escape and is written back once.
			result.append('\\');
		}
		return result.toString();
	}

} //end of RegexEscaper
