package com.galvetix.allpashtodrama;

public final class BuildConfig {
}
