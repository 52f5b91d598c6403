/*
 * Holds one empty nested permission class and declares no permission constants.
 */
package com.galvetix.allpashtodrama;

public final class Manifest {
  public static final class permission {
  }
}
