/*
 * Converts the ErrorReporter's fontPath through FontConverter, guarded by the owner's converting
 * flag so that a run is skipped while another is marked active. Steps 1 to 8 each follow a log
 * string appended to the owner: the first three as logs, the next three as errors, then one
 * warning and one info. Steps 9 to 16 each follow a setDataN call given what getDataN returns, and
 * finish ends the run.
 */
package unnamed;

class FontLoadTask implements Runnable {
    final ErrorReporter owner;

    FontLoadTask(ErrorReporter errorReporter) {
        this.owner = errorReporter;
    }

    @Override
    public void run() {
        try {
            if (!this.owner.converting) {
                this.owner.converting = true;
                FontConverter fontConverter = new FontConverter(this.owner.fontPath);
                // Each log has its CRLF pairs turned into "<>", so a log of a, CRLF, b is appended
                // as "a<>b".
                String replace = fontConverter.getLog1().replace("\r\n", "<>");
                this.owner.appendLog(replace);
                fontConverter.runStep1();
                String replace2 = fontConverter.getLog2().replace("\r\n", "<>");
                this.owner.appendLog(replace2);
                fontConverter.runStep2();
                String replace3 = fontConverter.getLog3().replace("\r\n", "<>");
                this.owner.appendLog(replace3);
                fontConverter.runStep3();
                String replace4 = fontConverter.getLog4().replace("\r\n", "<>");
                this.owner.appendError(replace4);
                fontConverter.runStep4();
                String replace5 = fontConverter.getLog5().replace("\r\n", "<>");
                this.owner.appendError(replace5);
                fontConverter.runStep5();
                String replace6 = fontConverter.getLog6().replace("\r\n", "<>");
                this.owner.appendError(replace6);
                fontConverter.runStep6();
                String replace7 = fontConverter.getLog7().replace("\r\n", "<>");
                this.owner.appendWarning(replace7);
                fontConverter.runStep7();
                String replace8 = fontConverter.getLog8().replace("\r\n", "<>");
                this.owner.appendInfo(replace8);
                fontConverter.runStep8();
                // The flag is cleared here, so steps 9 to 16 and finish run with converting
                // already false, and another task may start meanwhile.
                this.owner.converting = false;
                fontConverter.setData1(fontConverter.getData1());
                fontConverter.runStep9();
                fontConverter.setData2(fontConverter.getData2());
                fontConverter.runStep10();
                fontConverter.setData3(fontConverter.getData3());
                fontConverter.runStep11();
                fontConverter.setData4(fontConverter.getData4());
                fontConverter.runStep12();
                fontConverter.setData5(fontConverter.getData5());
                fontConverter.runStep13();
                fontConverter.setData6(fontConverter.getData6());
                fontConverter.runStep14();
                fontConverter.setData7(fontConverter.getData7());
                fontConverter.runStep15();
                fontConverter.setData8(fontConverter.getData8());
                fontConverter.runStep16();
                fontConverter.finish();
            }
        } catch (Throwable throwable) {
            // Any Throwable from any step is printed and clears the flag, so a failed run does not
            // block later ones.
            throwable.printStackTrace();
            this.owner.converting = false;
        }
    }
}
