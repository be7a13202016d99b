// Stand-in for PermissionsDispatcher 3.x (permissions.dispatcher, not served for the support library).
package permissions.dispatcher;

/** Handed to a rationale screen: proceed() asks for the permissions again, cancel() gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
