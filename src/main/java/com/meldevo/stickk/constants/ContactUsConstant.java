/*
 * Form keys and step values for the contact-us feedback request.
 */
package com.meldevo.stickk.constants;

public class ContactUsConstant {

	public interface Feedback 
	{
		public static final String TOPIC = "Topic";
		/**
		 * Follows the same step pattern as commitment creation, with action "step01" and next step
		 * "2". NEXT_STEP uses the same "next_step" key as CommitmentConstants.
		 */
		public static final String ACTION_VALUE_STEP1 = "step01";
		public static final String NEXT_STEP_VALUE = "2";
		public static final String CB = "cb";
		public static final String CONTRACT_NUMBER = "ContractNumber";
		public static final String CONTACT_USERNAME = "ContactUsername";
		public static final String MESSAGE = "Message";
		public static final String CONTACT_NAME = "ContactName";
		public static final String CONTACT_EMAIL = "ContactEMail";
		public static final String NEXT_STEP = "next_step";
	}
	
}
