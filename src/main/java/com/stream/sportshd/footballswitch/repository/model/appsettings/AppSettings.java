package com.stream.sportshd.footballswitch.repository.model.appsettings;

import java.io.Serializable;

/** The "appSettings" object of the app_details response; the screens only hand it on. */
public class AppSettings implements Serializable {
}
