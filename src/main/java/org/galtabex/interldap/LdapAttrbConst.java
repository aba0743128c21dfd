/*
 * Holds the LDAP attribute names used by the program as static fields, and lets the "attribute"
 * section of the configuration rename some of them. Building the single instance during class
 * initialization runs loadProperties, which reads the prefixed properties from Configuration and
 * overwrites the matching non-final fields. Any static read of a non-final field, or a call to
 * getInstance, first triggers that initialization, so configured names are in place before the
 * first read. Errors raised while reading the configuration surface during that class
 * initialization.
 */
package org.galtabex.interldap;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * LDAP attribute names; some of them can be overridden by the "attribute"
 * configuration properties.
 */
public class LdapAttrbConst {

    /**
     * LOGGER must stay declared above instance: static initializers run in textual order, and
     * loadProperties logs unknown keys, so a logger initialized later would still be null at that
     * point.
     */
    private static Logger LOGGER = Logger.getLogger(LdapAttrbConst.class);

    /**
     * Each of these is a default. Only fields that have a branch in loadProperties can be
     * replaced; DN, LISTE_ROUGE, MOBILE and the other fields without a branch keep these values,
     * as do the final constants.
     */
    public static String DN = "dn";
    public static final String ABREVIATED_SIGLE = "sigleAbrege";
    public static String ALIASED_OBJECT_NAME = "aliasedObjectName";
    public static final String ATTRIBUTE_SERVICE_MAIN_ADDRESS = "adressePrincipaleService";
    public static String BUSINESS_CATEGORY = "businessCategory";
    public static String COMMON_NAME = "cn";
    public static String COMPLEMENTARY_URL = "urlComplementaire";
    public static String CONTACT_IF_AWAY = "contactSiAbsence";
    public static String DESCRIPTION = "description";
    public static String DISPLAY_NAME = "displayName";
    public static String EMPLOYEE_TYPE = "employeeType";
    public static String END_OF_VALIDITY = "endOfValidity";
    public static String FACSIMILE_TELEPHONE_NUMBER = "facsimileTelephoneNumber";
    public static String GIVEN_NAME = "givenName";
    public static String HOME_ADDRESS = "adresseDomicile";
    public static String HOME_PHONE = "homePhone";
    public static String HOUSE_IDENTIFIER = "houseIdentifier";
    public static String LISTE_ROUGE = "listeRouge";
    public static String MAIL = "mail";
    public static String MAIL_DOMAIN = "domaineMessagerie";
    public static String MAIL_LOCAL_ADDRESS = "mailLocalAddress";
    public static String MAIL_ROUTING_ADDRESS = "mailRoutingAddress";
    public static String MAIN_JOB = "affectationPrincipale";
    public static String MAIN_JOB_FLAG = "temoinAffectationPrincipale";
    public static String MAIN_STRUCTURAL_FUNCTION = "fonctionStructurellePrincipale";
    public static String MEMBER = "membre";
    public static String MOBILE = "mobile";
    public static String MODULE = "module";
    public static String OBJECT_CLASS = "objectClass";
    public static String ORGANIZATIONAL_UNIT = "ou";
    public static String PARTITION = "partition";
    public static String PHOTO_IDENTIFIER = "identifiantPhoto";
    public static String POSTAL_ADDRESS = "postalAddress";
    public static String POSTAL_CODE = "postalCode";
    public static String POST_OFFICE_BOX = "postOfficeBox";
    public static String RESPONSABILITY = "manage";
    public static String ROOM_NUMBER = "roomNumber";
    public static String SURNAME = "sn";
    public static String STREET = "street";
    public static String TELEPHONE_NUMBER = "telephoneNumber";
    public static String UID = "uid";
    public static String UNIQUE_IDENTIFIER = "uidInterne";
    public static String USER_PASSWORD = "userPassword";

    /**
     * This initializer runs loadProperties, so overridable fields must be declared above it. A
     * field declared below would have its own initializer run afterwards, which would reset any
     * configured value back to the default.
     */
    private static LdapAttrbConst instance = new LdapAttrbConst();

    public static final String ATTRIBUTE_ADMINISTRATOR = "administrateur";
    public static final String ATTRIBUTE_AVAILABLE_LINK = "availableLinkSchema";
    public static final String ATTRIBUTE_AVAILABLE_NODE = "availableNodeSchema";
    public static final String ATTRIBUTE_AVAILABLE_REGISTERING_LINK = "lienInscriptible";
    public static final String ATTRIBUTE_AVAILABLE_REGISTERING_SCHEMA = "schemaInscripteur";
    public static final String ATTRIBUTE_AVAILABLE_SCHEMA = "availablePersonSchema";
    public static final String ATTRIBUTE_AVAILABLE_SCHEMA_ON_TARGET = "schemaInscriptible";
    /**
     * ATTRIBUTE_FETCHED_FROM_LIST and ATTRIBUTE_IN_LIST share the value "inList", as
     * ATTRIBUTE_FILTRABLE and ATTRIBUTE_SEARCHABLE share "searchable"; either name gives the same
     * string.
     */
    public static final String ATTRIBUTE_FETCHED_FROM_LIST = "inList";
    public static final String ATTRIBUTE_FILTRABLE = "searchable";
    public static final String ATTRIBUTE_LABEL = "name";
    public static final String ATTRIBUTE_MAIN_ADMINISTRATOR = "administrateurResponsable";
    public static final String ATTRIBUTE_NAVIGABLE = "browsable";
    public static final String ATTRIBUTE_NEW_NODE_SCHEMA = "newNodeSchema";
    public static final String ATTRIBUTE_OPERATOR = "operator";
    public static final String ATTRIBUTE_OPERATOR_CLASSNAME = "javaClass";
    public static final String ATTRIBUTE_PARENTS = "inheritFrom";
    public static final String ATTRIBUTE_RESPONSIBLE = "managedBy";
    public static final String ATTRIBUTE_RELATIVE_DEEPNESS = "nombreNiveauSemiLibres";
    public static final String ATTRIBUTE_TYPE = "type";
    public static final String ATTRIBUTE_VALUE = "value";
    public static final String ATTRIBUTE_SCHEMA_SOURCE = "schemaSource";
    public static final String ATTRIBUTE_NATURE = "nature";
    public static final String ATTRIBUTE_ATTRIBUTE = "attribute";
    public static final String ATTRIBUTE_RELATION = "relation";

    /**
     * These fields are initialized after instance, so adding branches for them in loadProperties
     * would have no lasting effect while they keep initializers here.
     */
    public static String MANAGER = "manager";
    public static String SECRETARY = "secretary";

    public static String SEE_ALSO = "seeAlso";

    /**
     * Attribut descriptif du champ
     */
    public static String ATTRIBUTE_PRINTING_DESCRIPTION = "printingDescription";
    public static String ATTRIBUTE_SHORT_DESCRIPTION = "shortDescription";
    public static String ATTRIBUTE_LONG_DESCRIPTION = "longDescription";
    /**
     * Attribut indiquant si l'attribut est recherchable.
     */
    public static String ATTRIBUTE_SEARCHABLE = "searchable";
    /**
     * Attribut indiquant si l'attribut peut être un écrit en saisie.
     */
    public static String ATTRIBUTE_WRITE_HELP = "writeHelp";
    /**
     * Attribut indiquant si l'attribut doit être présenté lors d'une création
     */
    public static String ATTRIBUTE_IN_CREATION = "inCreation";
    /**
     * Url de l'aide en ligne de cet attribut.
     */
    public static String ATTRIBUTE_HELP_URL = "helpURL";
    /**
     * Indique si l'attribut doit être obligatoirement valué.
     */
    public static String ATTRIBUTE_MANDATORY = "mandatory";
    /**
     * Indique si cet attribut peut être lu.
     */
    public static String ATTRIBUTE_READ_HELP = "readHelp";
    /**
     * Indique si cet attribut peut être affiché en consultation.
     */
    public static String ATTRIBUTE_VISIBLE = "visible";
    /**
     * Indique si cet attribut peut être multi-valué.
     */
    public static String ATTRIBUTE_MULTI_VALUED = "multiValued";
    /**
     * Indique la valeur par défaut à affecter à cet attribut.
     */
    public static String ATTRIBUTE_DEFAULT_VALUE = "defaultValue";
    /**
     * Indique si cet attribut doit être fetched au chargement de la liste
     */
    public static String ATTRIBUTE_IN_LIST = "inList";
    /**
     * Indique la précédence de cet attribut pour les services
     * Plus la précédence est faible, plus l'attribut aura une importance dans le service
     */
    public static String ATTRIBUTE_PRECEDENCE = "precedence";
    /**
     * Indique si le champ doit être validé 2 fois.
     */
    public static String ATTRIBUTE_DOUBLE_VALIDATION = "doubleValidation";

    /*
     * Attribut LDAP contenant l'identifiant OID de l'attribut.
     */
    public static String ATTRIBUTE_LDAP_OID = "ldapOID";

    /**
     * Donne les droits (grades)
     */
    public static String ATTRIBUTE_RIGHTS = "right";

    public static String ATTRIBUTE_TARGET_DN = "targetdn";

    /**
     * Singleton
     * @return the single instance
     */
    protected static LdapAttrbConst getInstance() {
        // Returns the instance built during class initialization. The overrides have already been
        // applied by then, because creating that instance is what loaded them.
        return instance;
    }

    /**
     * Any further construction, for example through a subclass, runs loadProperties again and
     * reapplies the configured values to the shared static fields.
     */
    protected LdapAttrbConst() {
        // Singleton
        loadProperties();
    }

    private void loadProperties() {
        // The returned keys have the "attribute." prefix removed. The result is null when no key
        // has that prefix, and in that case every field keeps its default.
        Properties props = Configuration.getAttributesProperties();
        if (props != null) {
            // The enumeration order of Properties is not fixed. This does not matter here, because
            // each key sets at most one field, independently of the other keys.
            Enumeration<?> list = props.keys();
            while (list.hasMoreElements()) {
                String key = list.nextElement().toString();
                // A key repeated in the file arrives as one comma-joined value. For example,
                // attribute.mail=foo and attribute.mail=bar set MAIL to "foo,bar".
                String value = props.getProperty(key);
                // Keys are matched exactly, in their underscore form. For example,
                // attribute.common_name=commonName leads to the common_name branch, and
                // COMMON_NAME becomes "commonName".
                if (key.equals("aliased_object_name")) {
                    ALIASED_OBJECT_NAME = value;
                } else if (key.equals("business_category")) {
                    BUSINESS_CATEGORY = value;
                } else if (key.equals("common_name")) {
                    COMMON_NAME = value;
                } else if (key.equals("contact_if_away")) {
                    CONTACT_IF_AWAY = value;
                } else if (key.equals("display_name")) {
                    DISPLAY_NAME = value;
                } else if (key.equals("description")) {
                    DESCRIPTION = value;
                } else if (key.equals("employee_type")) {
                    EMPLOYEE_TYPE = value;
                } else if (key.equals("end_of_validity")) {
                    END_OF_VALIDITY = value;
                } else if (key.equals("given_name")) {
                    GIVEN_NAME = value;
                } else if (key.equals("home_address")) {
                    HOME_ADDRESS = value;
                } else if (key.equals("house_identifier")) {
                    HOUSE_IDENTIFIER = value;
                } else if (key.equals("mail")) {
                    MAIL = value;
                } else if (key.equals("mail_local_address")) {
                    MAIL_LOCAL_ADDRESS = value;
                } else if (key.equals("mail_routing_address")) {
                    MAIL_ROUTING_ADDRESS = value;
                } else if (key.equals("main_job")) {
                    MAIN_JOB = value;
                } else if (key.equals("main_job_flag")) {
                    MAIN_JOB_FLAG = value;
                } else if (key.equals("main_structural_function")) {
                    MAIN_STRUCTURAL_FUNCTION = value;
                } else if (key.equals("oblject_class")) {
                    OBJECT_CLASS = value;
                } else if (key.equals("organizational_unit")) {
                    ORGANIZATIONAL_UNIT = value;
                } else if (key.equals("postal_address")) {
                    POSTAL_ADDRESS = value;
                } else if (key.equals("photo_identifier")) {
                    PHOTO_IDENTIFIER = value;
                } else if (key.equals("postal_code")) {
                    POSTAL_CODE = value;
                } else if (key.equals("postal_office_box")) {
                    POST_OFFICE_BOX = value;
                } else if (key.equals("responsability")) {
                    RESPONSABILITY = value;
                } else if (key.equals("room_number")) {
                    ROOM_NUMBER = value;
                } else if (key.equals("street")) {
                    STREET = value;
                } else if (key.equals("surname")) {
                    SURNAME = value;
                } else if (key.equals("uid")) {
                    UID = value;
                } else if (key.equals("unique_identifier")) {
                    UNIQUE_IDENTIFIER = value;
                } else if (key.equals("user_password")) {
                    USER_PASSWORD = value;
                } else {
                    // An unknown key is only logged. The loop goes on with the remaining keys, no
                    // exception is thrown and no field is changed.
                    LOGGER.error("Unknwon attribute name : " + key);
                }
            }
        }
    }
}
