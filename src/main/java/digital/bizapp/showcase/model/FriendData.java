/*
 * Plain holder of a uid, name and status with public fields and no behavior.
 */
package digital.bizapp.showcase.model;

public class FriendData {
    public String uid;
    public String name;
    public String status;
}
