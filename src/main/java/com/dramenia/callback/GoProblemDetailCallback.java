package com.dramenia.callback;

/**
 * Handed to the help centre's problem lists: a tap on a problem opens its answer.
 */
public interface GoProblemDetailCallback {

	void goProblemDetail(int problemId, String problemContentHead);
}
