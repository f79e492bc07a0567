package com.meldevo.stickk.models;

/**
 * Payload of the community make-commitment reply; no key of it is read through this model.
 */
public class CommunityContractGoal {
}
