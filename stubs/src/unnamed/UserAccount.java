/*
 * Stand-in for the outside accounts SDK: a signed-in account as its pages hand it to the host
 * (account name, qid, the Q and T cookies, user name and nickname). The stand-in never makes one.
 */
package unnamed;

public class UserAccount {
    public String account;
    public String qid;
    public String q;
    public String t;
    public String username;
    public String nickname;
}
