package unnamed;

/**
 * Told the outcome of an ErrorReporter upload: one of ErrorReporter's RESULT_ codes.
 */
interface ReportCallback {
	void onReportResult(int result);
}
