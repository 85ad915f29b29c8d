/*
 * Runs LoginActivity.checkUpdate on its own thread instead of the caller's.
 */
package cyberix.tvguand;

final class StartupThread extends Thread
{
  final LoginActivity activity;

  StartupThread(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.checkUpdate();
  }
}
