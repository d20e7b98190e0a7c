package app.forms.text.core.CharsetErrors.util.regex;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 이(RegexMatch) 클래스는 Java의 정규식을 사용하여 문자열에 대한 패턴 매칭을 수행하고, 매칭 결과를 관리하는 기능을 제공.
 */
public class RegexMatch extends MatchGroup {

	private Matcher matcher;
	private boolean found;
	private int offset;
	private MatchGroups cachedGroups;
	
	RegexMatch(Pattern pattern, String text) {
		// The pattern source is stored as the group name, which groups() later parses for group
		// names.
		super(text, pattern.pattern(), false);

		// 대상 문자열과 일치 문자열을 사용하여 주어진 패턴에 대한 mather 객체를 만든다.
		this.matcher = pattern.matcher(text);
		// 입력 시퀀스에서 이 패턴과 일치하는 다음 하위 시퀀스를 일치시킨다.
		this.found = matcher.find();
	}

	RegexMatch(Pattern pattern, String text, int start) {
		// RegexMatch:: 일치 항목 내에서, 패턴 및 부분문자열 모두를 사용하여 생성.
		this(pattern, text, start, 0);

	}

	// start 위치부터 검색을 시작한다.
	private RegexMatch(Pattern pattern, String text, int start, int end) {
		super(text, pattern.pattern(), false);
		this.matcher = pattern.matcher(text);
		offset = 0;
		// Searching begins at start, but matcher indexes stay relative to the whole text since
		// offset is 0.
		this.found = matcher.find(start);
	}

	public static Matcher matcherOf(RegexMatch match) {
		if (match == null) {
			// Null input returns null rather than throwing.
			return null;
		}
		return match.matcher;
	}

	/**
	 * 지정 위치 바로 앞에 연속된 백슬래시가 홀수 개이면 true.
	 * 
	 * @param search 원본 문자열
	 * @param where  검색 문자의 인덱스
	 * @return 해당 문자가 이스케이프되었는지 여부
	 */
	private static boolean isEscaped(String search, int where) {
		boolean isEscaped = false;
		// Counts backslashes walking left; each one flips the result, so "a\\(" with two
		// backslashes before the paren gives false.
		for (where--; where >= 0; where--) {
			if (search.charAt(where) != '\\') {
				break;
			}
			isEscaped = !isEscaped;
		}
		return isEscaped;
	}

	/**
	 * 패턴 전체와 최상위 캡처 그룹의 소스를 이름으로 갖는 그룹 목록을 만들어 캐시하고 반환.
	 * 
	 * @return 그룹 목록
	 */
	public MatchGroups groups() {
		if (cachedGroups == null) {

			// regexMatch의 name을 pattern 변수에 할당
			String pattern = name;

			ResizableList<String> groupNames = new ResizableList<String>();
			ResizableList settings = new ResizableList();
			// The marker byte only selects this constructor; its value is unused.
			GroupSpan group = new GroupSpan(this,(byte) 0);
			int sqbrack = 0;
			int paren = 0;
			int jj;
			for (jj = 0; jj < pattern.length(); jj++) {
				if ((pattern.charAt(jj) == '[') && !isEscaped(pattern, jj)) {
					sqbrack++;
				} else if ((pattern.charAt(jj) == ']') && !isEscaped(pattern, jj)) {
					sqbrack--;
				} else if (sqbrack <= 0) {
					if (pattern.charAt(jj) == '(') {
						// Only depth-one parentheses start a group, so nested groups are skipped
						// and become part of their parent's name.
						if (++paren > 1
								|| (jj > 0 && pattern.charAt(jj - 1) == '\\')) { // ignore escaped parens
							continue;
						}
						// Group constructs such as (?: or (?<name> are not counted as captures.
						if (pattern.charAt(jj + 1) == '?') {
							continue;
						} // ignore (? cases
						if (jj > 0 && pattern.charAt(jj - 1) == '\\') {
							if (jj > 1 && pattern.charAt(jj - 2) != '\\') {
								continue;
							}
						}
						group.start = (jj + 1);
					} else if (pattern.charAt(jj) == ')') {
						// Only the closing paren that returns depth to zero ends a top-level
						// group.
						if (--paren > 0) {
							continue;
						}
						if (pattern.charAt(jj - 1) == '\\') {
							if (jj > 1 && pattern.charAt(jj - 2) != '\\') {
								continue;
							}
						}
						// A start of -1 means the group opened with (? or was skipped, so no span
						// is recorded.
						if (group.start >= 0) {
							group.end = jj;
							settings.add(group);
							group = new GroupSpan(this,(byte) 0);
						}
					}
				}
			}

			// Index 0 is the whole pattern, matching group 0 of the matcher.
			groupNames.add(pattern);
			for (Iterator iterator = settings.resettableIterator(); iterator
					.hasNext();) {
				group = (GroupSpan) iterator.next();
				groupNames.add(pattern.substring(group.start, group.end));
			}
			cachedGroups = new MatchGroups(this, groupNames);
		}
		return cachedGroups;
	}

	/**
	 * getText : group결과 반환
	 */
	@Override
	public String getText() {
		// Throws IllegalStateException when no match was found.
		return matcher.group();
	}

	@Override
	public boolean isMatched() {
		return found;
	}

	public int length() {
		return matcher.end() - matcher.start();
	}

	public int start() {
		// Offset is always 0 here, so this equals the matcher's start.
		return matcher.start() + offset;
	}

	public String toString() {
		return getText();
	}

}
