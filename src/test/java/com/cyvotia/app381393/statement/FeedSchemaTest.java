/*
 * Runs the schema scripts from the app's assets, and short XML statement lists, through
 * SqliteStatementRunner on an in-memory database, checking the number each run returns and which
 * tables exist afterwards. StatementConfig.load parses the XML. A statement marked dependent is a
 * select whose result is compared by condition with result, and a statement naming it in depends
 * is skipped when that comparison fails.
 */
package com.cyvotia.app381393.statement;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The schema scripts as AppDatabaseHelper runs them, and the statement runner's dependencies.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedSchemaTest {
	/**
	 * create(null) opens an in-memory database, and JUnit makes a new instance per test, so each
	 * test starts with no tables.
	 */
	private SQLiteDatabase db = SQLiteDatabase.create(null);

	@After
	public void close() {
		db.close();
	}

	private String tables() {
		Cursor c = db.rawQuery("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master"
				+ " WHERE type='table' AND name NOT LIKE 'sqlite%' AND name <> 'android_metadata' ORDER BY name)", null);
		c.moveToFirst();
		String names = c.getString(0);
		c.close();
		return names;
	}

	@Test
	public void createScriptMakesTheThreeTables() throws Exception {
		// Returns 3 for the three tables the create script makes.
		int run = new SqliteStatementRunner(db, "db_create.xml").runFromAssets(RuntimeEnvironment.getApplication());
		assertEquals(3, run);
		assertEquals("Entity,Feed,FeedEntity", tables());
		db.execSQL("INSERT INTO Entity (url) VALUES ('u')");
		Cursor c = db.rawQuery("SELECT status FROM Entity", null);
		c.moveToFirst();
		// A row inserted with only a url gets status 0.
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void updateScriptCreatesOnlyTheMissingTable() throws Exception {
		// Two of the three tables already exist, so the update script creates only FeedEntity and
		// returns 1.
		db.execSQL("CREATE TABLE Feed (id INTEGER PRIMARY KEY)");
		db.execSQL("CREATE TABLE Entity (url TEXT PRIMARY KEY)");
		int run = new SqliteStatementRunner(db, "db_update.xml").runFromAssets(RuntimeEnvironment.getApplication());
		assertEquals(1, run);
		assertEquals("Entity,Feed,FeedEntity", tables());
	}

	@Test
	public void failedDependencySkipsOnlyItsOwnStatement() throws Exception {
		// The dependent select counts tables named Nothing, which gives 0, so its greaterthan 0
		// check fails and a is skipped; b and d run, and c, with an unknown mode, creates no
		// table.
		String xml = "<statements>"
				+ "<statement id='none' dependent='true' mode='select' type='integer' condition='greaterthan' result='0'>"
				+ "SELECT 'n', COUNT(*) FROM sqlite_master WHERE name='Nothing'</statement>"
				+ "<statement id='a' depends='none' mode='update'>CREATE TABLE A (x)</statement>"
				+ "<statement id='b' mode='update'>CREATE TABLE B (x)</statement>"
				+ "<statement id='c' mode='bogus'>CREATE TABLE C (x)</statement>"
				+ "<statement id='d' mode='update'>CREATE TABLE D (x)</statement>"
				+ "</statements>";
		StatementConfig config = StatementConfig.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals(5, config.getStatements().size());

		// Returns 2 for b and d; the file name given to the runner plays no part in runAll.
		assertEquals(2, new SqliteStatementRunner(db, "unused").runAll(config.getStatements()));
		assertEquals("B,D", tables());
	}

	@Test
	public void unknownDependencyAttributesDoNotStopTheRun() throws Exception {
		String xml = "<statements>"
				+ "<statement id='typo' dependent='true' mode='select' type='number' condition='equal' result='0'>SELECT 'n', 0</statement>"
				+ "<statement id='a' depends='typo' mode='update'>CREATE TABLE A (x)</statement>"
				+ "<statement id='sel' dependent='true' mode='query' type='integer' condition='equal' result='0'>SELECT 'n', 0</statement>"
				+ "<statement id='b' depends='sel' mode='update'>CREATE TABLE B (x)</statement>"
				+ "<statement id='c' mode='insert'>INSERT INTO B VALUES ('fish &amp; chips')</statement>"
				+ "</statements>";
		StatementConfig config = StatementConfig.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

		// An unknown type skips its statement; an unknown mode falls back to select.
		assertEquals(2, new SqliteStatementRunner(db, "unused").runAll(config.getStatements()));
		// a is skipped because typo has an unknown type, while sel, whose mode is unknown, still
		// passes its equal 0 check, so b runs.
		assertEquals("B", tables());
		// Text split around an entity keeps its spaces.
		Cursor c = db.rawQuery("SELECT x FROM B", null);
		c.moveToFirst();
		// The &amp; entity splits the text; the spaces on both sides of it must survive when the
		// pieces are joined.
		assertEquals("fish & chips", c.getString(0));
		c.close();
	}
}
