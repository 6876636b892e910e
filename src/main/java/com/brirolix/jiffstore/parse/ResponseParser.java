package com.brirolix.jiffstore.parse;

import android.os.Bundle;

/**
 * Base class of all response parsers.
 */
public abstract class ResponseParser {
  /**
   * Parse payload and return a bundle containing parsed data.
   */
  public abstract Bundle parse(String payload);

  /**
   * Called when parsing error occurs.
   */
  public void onError(Exception e) {

  }
}
