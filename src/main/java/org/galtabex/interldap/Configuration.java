package org.galtabex.interldap;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Configuration utility class.
 */
public final class Configuration {

    /**
     * Declared before the DN constants because their initializers reach getConfiguration, which
     * logs through this logger. If it were declared lower, it would still be null at that point.
     */
    private static final Logger LOGGER = Logger.getLogger(Configuration.class);

    /**
     * Looked up on the classpath first, then as a path relative to the working directory.
     */
    private static final String INTERLDAP_PROPERTIES_FILENAME = "interldap.properties";

    /**
     * Real configuration values
     */

    /** Real root DN. For example, 'dc=interldap,dc=com'. */
    public static final String DN_REAL_ROOT = getString("dn.real-root", "dc=interldap,dc=org");

    /** Affectations search root. For example, ou=Structures. */
    public static final String DN_AFFECTATIONS_SEARCH = getString("dn.affectations-search", "ou=Structures");

    /** Affectations navigation root. For example, ou=Structures. */
    public static final String DN_AFFECTATIONS_NAVIGATION = getString("dn.affectations-navigation", "ou=Structures");

    /** Personnes root. For example, ou=People. */
    public static final String DN_PERSONNES = getString("dn.personnes", "ou=People");

    /** Applications root. For example, ou=Applications. */
    public static final String DN_APPLICATIONS = getString("dn.applications", "ou=Applications");

    /** Exports root. For example, ou=Exports. */
    public static final String DN_EXPORTS = getString("dn.exports", "ou=Exports");

    /** Groupes root. For example, ou=Groups. */
    public static final String DN_GROUPES = getString("dn.groupes", "ou=Groups");

    /** System root. For example, ou=System. */
    public static final String DN_SYSTEM = getString("dn.system", "ou=System");

    /** Grades root. For example, 'ou=grades,ou=System'. */
    public static final String DN_GRADES = getString("dn.grades", "ou=grades,ou=System");

    /** Operateurs root. For example, 'ou=Operators,ou=System'. */
    public static final String DN_OPERATORS = getString("dn.operateurs", "ou=Operators,ou=System");

    /** Enhanced schema. For example, 'ou=Schema,ou=System'. */
    public static final String DN_ENHANCED_SCHEMA = getString("dn.schema", "ou=Schema,ou=System");

    /** Types root. For example, 'ou=Types,ou=System'. */
    public static final String DN_TYPES = getString("dn.types", "ou=Types,ou=System");

    /** Controls root. For example, 'ou=Controls,ou=System'. */
    public static final String DN_CONTROLS = getString("dn.controls", "ou=Controls,ou=System");

    /** Resources personnes. */
    public static final String DN_RESSOURCES_PERSONNES = getString("dn.ressources.personnes", "dmdName=id");

    /** Central server. */
    public static final String CENTRAL_SERVER = getString("central-server", "http://localhost:8080");

    /** Charset used for URL encoding. */
    public static final String URL_ENCODE_CHARSET = getString("url-encode.charset", "UTF-8");

    /** LDAP server type. */
    public static final String LDAP_SERVER_TYPE = getString("ldap.server.type", "openldap");

    /** LDAP server version. */
    public static final String LDAP_SERVER_VERSION = getString("ldap.server.version", "2.1");

    /** Default object class of a person. */
    public static final String OBJECTCLASS_PERSONNE = getString("objectclass.person", "person");

    /** Object class for people. */
    public static final String OBJECTCLASS_EMPLOYEE = getString("objectclass.employee", "interldapPerson");

    /**  DN de la personne à "pointer" dans le job d'import  */
    public static final String DN_UNASSIGNED_PERSON = getString("job.default-aliasedObjectName",
            "uid=non.affectee,ou=People," + DN_REAL_ROOT);

    /** Nombre de jours avant suppression */
    public static final int NB_JOURS_AVANT_SUPPRESSION = getInt("suppression.MARQUAGE_NOMBRE_DE_JOURS", 90);

    /** Length of internal UID. */
    public static final int INTERNAL_UID_LENGTH = getInt("INTERNAL_UID_LENGTH", 14);

    /** Default mail domain. */
    public static final String GLOBAL_MAIL_DOMAIN = getString("mail.domain.global");

    /**
     * No initializer on purpose. Static initializers run in textual order, and the constants above
     * have already loaded the file when this line is reached. An explicit "= null" here would
     * discard that load and force a second load on the next access.
     */
    private static org.apache.commons.configuration.Configuration config;

    private Configuration() {
        // don't instance this class
    }

    public static Properties getLdapProperties() {
        // Each of these getters returns null, not an empty Properties, when no key starts with its
        // prefix.
        return getAsProperties("ldap");
    }

    public static Properties getAaclProperties() {
        return getAsProperties("aacl");
    }

    public static Properties getAnonymousProperties() {
        return getAsProperties("anonymous");
    }

    public static Properties getRessourcesProperties() {
        return getAsProperties("ressources");
    }

    public static Properties getCracklibProperties() {
        return getAsProperties("cracklib");
    }

    public static Properties getDisplayAdaptersProperties() {
        return getAsProperties("display-adapters");
    }

    /**
     * @return the DSML properties.
     */
    public static Properties getDsmlProperties() {
        return getAsProperties("dsml");
    }

    /**
     * @return the filters + roots properties.
     */
    public static Properties getFiltersAndRootsProperties() {
        return getAsProperties("filters-roots");
    }

    /**
     * @return auth-db properties.
     */
    public static Properties getAuthenticationDbProperties() {
        return getAsProperties("auth-db");
    }

    /**
     *
     * @return true if and only if a database backend for authentication and
     *         rescue authentication is set in the configuration
     */
    public static boolean isRescueEnabled() {
        // Relies on getAsProperties returning null when no "auth-db." key exists. An auth-db
        // section holding any key at all counts as enabled.
        return getAuthenticationDbProperties() != null;
    }

    public static Properties getHarpegeDbProperties() {
        return getAsProperties("harpege-db");
    }

    public static Properties getAttributesProperties() {
        return getAsProperties("attribute");
    }

    /**
     * @return the mail properties.
     */
    public static Properties getMailProperties() {
        return getAsProperties("mail");
    }

    /**
     * @return the "myservices" properties.
     */
    public static Properties getMyServicesProperties() {
        return getAsProperties("myservices");
    }

    /**
     * @return the "regexp" properties.
     */
    public static Properties getRegexpValidatorsProperties() {
        return getAsProperties("regexp");
    }

    /**
     * @return the "gidea" properties.
     */
    public static Properties getGideaProperties() {
        return getAsProperties("gidea");
    }

    /**
     * @return the LDAP schema equivalence.
     */
    public static Properties getLdapSchemaEquivalenceProperties() {
        return getAsProperties("schema.equivalence");
    }

    /**
     * Returns the configuration properties found under the given prefix,
     * with the prefix removed from each key.
     * Multi-valued properties are joined with commas.
     * @param prefix the properties prefix (ldap, auth-db...) to load.
     * @return the properties under the prefix.
     */
    @SuppressWarnings("unchecked")
    public static Properties getAsProperties(String prefix) {
        // subset strips the prefix and its dot, so "ldap.host=h" becomes key "host" here.
        org.apache.commons.configuration.Configuration conf = getConfiguration().subset(prefix);
        // Null for an absent or empty section is part of the contract; isRescueEnabled tests for
        // it.
        if (conf == null || conf.isEmpty()) {
            return null;
        }
        Iterator<String> it = conf.getKeys();
        Properties result = new Properties();
        while (it.hasNext()) {
            String key = it.next();
            // A value written as "a,b", or a key repeated in the file, comes back as a list and is
            // rejoined with commas.
            result.put(key, asString(conf.getProperty(key)));
        }
        return result;
    }

    private static org.apache.commons.configuration.Configuration getConfiguration() {
        // First reached from the static constant initializers, so the file is loaded while the
        // class initializes.
        if (config == null) {
            try {
                URL url = Configuration.class.getClassLoader().getResource(INTERLDAP_PROPERTIES_FILENAME);
                // fall back to the working directory when not on the classpath
                if (url == null) {
                    // The URL is not checked for existence here; reading it is left to
                    // setConfiguration.
                    url = new File(INTERLDAP_PROPERTIES_FILENAME).toURL();
                }
                setConfiguration(url);
            } catch (ConfigurationException e) {
                LOGGER.error(e, e);
                // Thrown while the constants are initializing, so the class becomes unusable.
                // Later uses fail with NoClassDefFoundError instead of retrying the load.
                throw new ExceptionInInitializerError("Unable to find '" + INTERLDAP_PROPERTIES_FILENAME + "' file. (" + e
                        + ")");
            } catch (MalformedURLException e) {
                LOGGER.error(e, e);
                throw new ExceptionInInitializerError("Unable to find '" + INTERLDAP_PROPERTIES_FILENAME + "' file. (" + e
                        + ")");

            }
        }
        return config;
    }

    /**
     * @param key the property name
     * @return the corresponding int
     */
    public static int getInt(String key) {
        // Without a default, commons-configuration raises NoSuchElementException for a missing
        // key.
        return getConfiguration().getInt(key);
    }

    /**
     * @param key the property name
     * @param defaultValue the default value
     * @return the corresponding int, or the default value if the
     *         corresponding key is not set
     */
    public static int getInt(String key, int defaultValue) {
        return getConfiguration().getInt(key, defaultValue);
    }

    /**
     * @param key the property name
     * @return the corresponding boolean value
     */
    public static boolean getBoolean(String key) {
        return getConfiguration().getBoolean(key);
    }

    /**
     * @param key the property name
     * @param defaultValue the value to use whether property is not set
     * @return the corresponding boolean value, or the specified default value
     *         if it is not set
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getConfiguration().getBoolean(key, defaultValue);
    }

    /**
     * @param key the property name
     * @return the corresponding value as a string
     */
    public static String getString(String key) {
        // Returns null when the key is absent, so GLOBAL_MAIL_DOMAIN may be null.
        return asString(getConfiguration().getProperty(key));
    }

    /**
     * @param key the property name
     * @param defaultValue the value to use whether property is not set.
     * @return the corresponding value as a string, or the default value if
     *         not set
     */
    public static String getString(String key, String defaultValue) {
        Object o = getConfiguration().getProperty(key);
        // Only an absent key yields the default. A key present with an empty value returns the
        // empty string.
        if (o == null) {
            return defaultValue;
        }
        return asString(o);
    }

    private static String asString(Object value) {
        // Lists come from comma-split or repeated values; they are rejoined with ',' and no
        // spaces.
        if (value instanceof List<?>) {
            value = StringUtils.join(((List<?>) value).iterator(), ',');
        }
        // Null passes through unchanged. Any value that is neither a List nor a String fails with
        // ClassCastException.
        return (String) value;
    }

    static void setConfiguration(URL url) throws ConfigurationException {
        LOGGER.debug("Loading configuration url : " + url);
        // Replaces the whole configuration. Constants already computed keep their earlier values;
        // only later getter calls see the new file.
        config = new PropertiesConfiguration(url);
        config.getKeys(); // touch lib
    }

    /**
     * Uses config directly, which is non-null once class initialization has completed, so this
     * only works after the main file is loaded.
     */
    static void addConfiguration(URL url) throws ConfigurationException {
        LOGGER.debug("Adding configuration : " + url);
        final PropertiesConfiguration configTmp = new PropertiesConfiguration(url);
        for (Iterator<String> configKeys = configTmp.getKeys(); configKeys.hasNext();) {
            String key = configKeys.next();
            Object value = configTmp.getProperty(key);
            // test if param exists
            if (config.containsKey(key)) {
                LOGGER.warn("Property " + key + " (" + value + ") in file " + url
                        + " override main value (" + config.getProperty(key) + ")");
            }
            // The added file wins per key. setProperty replaces the whole value, so a
            // single-valued override drops every value of a previous list. Constants and
            // LdapAttrbConst fields read earlier are not affected.
            config.setProperty(key, value);
        }
    }
}
