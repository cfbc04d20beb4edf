/*
 * Report callback whose result handler ignores the code it receives.
 */
package unnamed;

final class EmptyStatCallback implements ReportCallback {
	@Override
	public void onReportResult(int i) {

	}
}
