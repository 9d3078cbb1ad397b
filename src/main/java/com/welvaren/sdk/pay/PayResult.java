/*
 * Parses a wallet answer made of key={value} parts joined by ';', keeping resultStatus, result and
 * memo, each "" where absent.
 */
package com.welvaren.sdk.pay;

/** A wallet's pay answer "resultStatus={..};result={..};memo={..}", or a status and memo. */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		// Parts are cut at every ';', so a value that holds ';' gets split apart, and unknown keys
		// are ignored.
		for (String part : raw.split(";")) {
			int eq = part.indexOf("={");
			if (eq < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			// Here eq + 2 skips "={" and the end drops "}": for "memo={a}", eq is 4 and
			// substring(6, 7) gives "a".
			String value = part.substring(eq + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	public PayResult(String resultStatus, String memo) {
		this.resultStatus = resultStatus;
		this.memo = memo;
	}

	public String getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
