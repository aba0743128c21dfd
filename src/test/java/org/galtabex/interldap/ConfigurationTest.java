/*
 * Checks that Configuration locates and reads interldap.properties, and that LdapAttrbConst
 * renames attributes from it. Typed getters, section extraction and overlays are tested in this
 * JVM by loading a temporary file through setConfiguration. Lookup order and the named constants
 * are tested by running Example in a child JVM, whose output the tests search. The child JVM's
 * first read of these values comes after its own files are set up.
 */
package org.galtabex.interldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of Configuration and LdapAttrbConst.
 */
public class ConfigurationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes the lines to interldap.properties in a new folder, and returns that file. */
    private File file(String... lines) throws Exception {
        // Each call gets its own folder, so two files made in one test never overwrite each other
        // even though both have the same name.
        File file = new File(tmp.newFolder(), "interldap.properties");
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    private void load(String... lines) throws Exception {
        Configuration.setConfiguration(file(lines).toURI().toURL());
    }

    /** Runs the example in another JVM from the folder, with the extra classpath entry first. */
    private String run(File folder, String classpath, String... args) throws Exception {
        // The extra entry comes before the test classpath, so a properties file in that folder is
        // found there first; an empty string leaves only an empty leading entry.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", classpath + File.pathSeparator + System.getProperty("java.class.path"), "org.galtabex.interldap.Example"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
        // The delimiter matches only at input start, so next() returns all the child's output,
        // including stderr, as one token.
        return new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void findsFileOnClasspathElseInWorkingDirectoryElseFails() throws Exception {
        // The same file name sits both in the working directory and on the classpath, and only the
        // classpath value may appear.
        String out = run(file("dn.real-root=dc=wd").getParentFile(), file("dn.real-root=dc=cp").getParent());
        assertTrue(out, out.contains("dc=cp\n") && !out.contains("dc=wd"));
        out = run(file("dn.real-root=dc=wd").getParentFile(), "");
        assertTrue(out, out.contains("dc=wd\n"));
        out = run(tmp.newFolder(), "");
        // Failing to find the file surfaces as ExceptionInInitializerError, so the search happens
        // during class initialization.
        assertTrue(out, out.contains("ExceptionInInitializerError: Unable to find 'interldap.properties' file. ("));
    }

    @Test
    public void readsTypedValuesWithOrWithoutDefault() throws Exception {
        load("s=text", "n=42", "b=true", "multi=x,y");
        assertEquals("text", Configuration.getString("s"));
        assertEquals("text", Configuration.getString("s", "d"));
        assertEquals("d", Configuration.getString("none", "d"));
        assertNull(Configuration.getString("none"));
        assertEquals("x,y", Configuration.getString("multi"));
        assertEquals(42, Configuration.getInt("n"));
        assertEquals(7, Configuration.getInt("none", 7));
        assertTrue(Configuration.getBoolean("b"));
        assertTrue(Configuration.getBoolean("none", true));
    }

    @Test
    public void readsSectionWithoutPrefixAndListsJoined() throws Exception {
        load("ldap.url=ldap://h:389", "ldap.hosts=a,b", "mail.host=m");
        Properties ldap = Configuration.getLdapProperties();
        // Only the two keys starting with "ldap." are kept, with that prefix removed; "mail.host"
        // is left out.
        assertEquals(2, ldap.size());
        assertEquals("ldap://h:389", ldap.getProperty("url"));
        assertEquals("a,b", ldap.getProperty("hosts"));
    }

    @Test
    public void rescueEnabledOnlyWithAuthDbSection() throws Exception {
        load("ldap.url=ldap://h:389");
        assertNull(Configuration.getAuthenticationDbProperties());
        assertFalse(Configuration.isRescueEnabled());
        // Adding an "auth-db." section is what switches rescue on; without it the section getter
        // returns null.
        load("auth-db.url=jdbc:h");
        assertEquals("jdbc:h", Configuration.getAuthenticationDbProperties().getProperty("url"));
        assertTrue(Configuration.isRescueEnabled());
    }

    @Test
    public void namedSettingsReadTheirKeyElseDefault() throws Exception {
        String out = run(file("dn.real-root=dc=x", "suppression.MARQUAGE_NOMBRE_DE_JOURS=7").getParentFile(), "");
        // The unassigned-person DN is built on the real root ("dc=x"), the day count comes from
        // its key (7), and a missing mail domain prints null.
        assertTrue(out, out.contains("dc=x\nuid=non.affectee,ou=People,dc=x\n7\nnull\n"));
    }

    @Test
    public void addedFileOverridesMainValuesAlsoAsFirstCall() throws Exception {
        load("ldap.url=ldap://localhost:389", "num=1");
        File extra = file("ldap.url=ldap://other:389", "num=2", "multi=x,y");
        Configuration.addConfiguration(extra.toURI().toURL());
        assertEquals("ldap://other:389", Configuration.getString("ldap.url"));
        assertEquals(2, Configuration.getInt("num"));
        assertEquals("x,y", Configuration.getString("multi"));
        // In the child JVM, the overlay is added before anything else reads the configuration, and
        // its ldap.url still wins over the working-directory file.
        String out = run(file("ldap.url=ldap://localhost:389").getParentFile(), "", extra.getPath());
        assertTrue(out, out.contains("\n{url=ldap://other:389}\n"));
    }

    @Test
    public void attributeSettingsRenameLdapNames() throws Exception {
        load("attribute.uid=login", "attribute.unknown=x");
        // Constructing the class applies the "attribute." keys: UID becomes "login", MAIL keeps
        // its default and the unknown key causes no error.
        new LdapAttrbConst();
        assertEquals("login", LdapAttrbConst.UID);
        assertEquals("mail", LdapAttrbConst.MAIL);
    }
}
