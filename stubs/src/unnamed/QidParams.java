/*
 * Stand-in for the outside accounts SDK: the parameters of a user-center call about one account,
 * named by its qid.
 */
package unnamed;

public class QidParams {
    public final String qid;

    public QidParams(String qid) {
        this.qid = qid;
    }
}
