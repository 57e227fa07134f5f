/*
 * Host callbacks that report a photo deletion as finished or cancelled.
 */
package app.alvavel;

public interface AlvaVelDeleteCallback {
  void onDeleteFinished();
  void onDeleteCancelled();
}
