package com.brivozo.ad.sdk;

/**
 * Where the host would place an ad's view; plug-ins that show their ads themselves only pass it on.
 */
public class MAdContainer {
}
