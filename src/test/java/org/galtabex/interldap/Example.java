/*
 * Command-line driver for the tests: it overlays the files named as arguments, then prints
 * configuration values and attribute names, one line each.
 */
package org.galtabex.interldap;

import java.io.File;

import org.apache.log4j.BasicConfigurator;

/**
 * Example: overlays each file named as an argument, then prints some settings, one line a value.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        // Log4j output joins stdout, so tests check output with contains, not equality.
        BasicConfigurator.configure();
        for (String arg : args) {
            // Overlays are added before any constant is read, so the printed values already
            // include them.
            Configuration.addConfiguration(new File(arg).toURI().toURL());
        }
        System.out.println(Configuration.DN_REAL_ROOT);
        System.out.println(Configuration.DN_UNASSIGNED_PERSON);
        System.out.println(Configuration.NB_JOURS_AVANT_SUPPRESSION);
        System.out.println(Configuration.GLOBAL_MAIL_DOMAIN);
        System.out.println(Configuration.getLdapProperties());
        System.out.println(Configuration.isRescueEnabled());
        System.out.println(LdapAttrbConst.UID);
        System.out.println(LdapAttrbConst.MAIL);
        System.out.println(LdapAttrbConst.COMMON_NAME);
    }
}
