/* Stand-in for Google+'s entry points: they answer with the account signed in on the GoogleApiClient stand-in. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return GoogleApiClient.account;
		}
	}

	public static class Account {
		public String getAccountName(GoogleApiClient client) {
			return GoogleApiClient.accountName;
		}
	}
}
