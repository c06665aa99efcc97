// Stand-in for IronSource's SDK (an ad service, not rebuilt here): the placement a reward comes from.
package com.ironsource.mediationsdk.model;

/**
 * Empty here, while IronSource's Placement carries the reward's name and amount.
 */
public class Placement {
}
