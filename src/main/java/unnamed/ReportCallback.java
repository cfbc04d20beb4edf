package unnamed;

/**
 * Told the outcome of an ErrorReporter upload: one of ErrorReporter's RESULT_ codes
 * for upload, the codes listed at report for report.
 */
interface ReportCallback {
	void onReportResult(int result);
}
