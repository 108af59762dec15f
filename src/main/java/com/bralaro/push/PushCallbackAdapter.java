/*
 * Passes each interval the listener receives on to the service held by the init thread.
 */
package com.bralaro.push;

class PushCallbackAdapter
  implements PushIntervalListener
{
  final PushInitThread thread;

  PushCallbackAdapter(PushInitThread thread) {
    this.thread = thread;
  }

  public void onIntervalReceived(int interval)
  {
    this.thread.service.updateInterval(interval);
  }
}
