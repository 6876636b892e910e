/*
 * Callback that receives two int values, named sleep and wake, after they change.
 */
package com.brirolix.jiffstore.widget;

public interface PairChangeListener
{
  void onValuesChanged(int sleep, int wake);
}
