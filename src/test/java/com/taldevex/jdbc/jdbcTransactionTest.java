/*
 * Tests transactions and locking with two connections A and B to the same txn database; before
 * each test both are opened and table t is made with row (1, 'x'), and afterwards t is dropped.
 * db.lockTimeout is set to 2 for every test and cleared afterwards; tests that lower it to 1
 * expect a lock wait to end with error 84000. Statements run on another thread through later or an
 * executor, so the main thread can see them block and then release them by commit or rollback. The
 * last test checks that writes lengthen txn.log and that replication records are written to and
 * read from the log.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.replication.replicationLog;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;
import java.io.File;
import java.sql.*;
import java.util.concurrent.*;
import org.junit.jupiter.api.*;

/** Transactions, statement rollback and locking between two connections; the log. */
public class jdbcTransactionTest
{
	static File m_Home;
	/**
	 * Opened afresh for each test, unlike the static home directory.
	 */
	Connection m_A, m_B;

	@BeforeAll
	static void home() throws Exception
	{
		m_Home = java.nio.file.Files.createTempDirectory("db").toFile();
	}

	@BeforeEach
	void open() throws Exception
	{
		System.setProperty("db.home", m_Home.getPath());
		// How long a lock wait may last before it fails with 84000; tests that expect a wait to
		// give up lower it to 1.
		System.setProperty("db.lockTimeout", "2");
		m_A = DriverManager.getConnection(jdbcStatementTest.URL + "txn");
		m_B = DriverManager.getConnection(jdbcStatementTest.URL + "txn");
		m_A.createStatement().execute("CREATE TABLE t (a INTEGER NOT NULL, b VARCHAR(5))");
		m_A.createStatement().execute("INSERT INTO t VALUES (1, 'x')");
	}

	@AfterEach
	void close() throws Exception
	{
		// Rollback ends any open transaction and frees its locks before t is dropped; A's
		// autocommit is restored so the DROP is committed at once.
		m_A.rollback();
		m_B.rollback();
		m_A.setAutoCommit(true);
		m_A.createStatement().execute("DROP TABLE t");
		m_A.close();
		m_B.close();
		System.clearProperty("db.lockTimeout");
	}

	static String query(Connection c, String sql) throws SQLException
	{
		return jdbcStatementTest.rows(c.createStatement().executeQuery(sql));
	}

	/** Runs a query of connection B in another thread. */
	Future<String> later(String sql)
	{
		// B's query runs off the main thread, so a blocked read shows as a Future that is not
		// done.
		return Executors.newSingleThreadExecutor().submit(() -> query(m_B, sql));
	}

	@Test
	void rollbackUndoesEverythingSinceCommitAndCommitKeeps() throws Exception
	{
		m_A.setAutoCommit(false);
		Statement s = m_A.createStatement();
		s.execute("INSERT INTO t VALUES (2, 'y')");
		s.execute("UPDATE t SET b = 'z' WHERE a = 1");
		// The CREATE TABLE is undone by rollback too, as the 15009 for u shows.
		s.execute("CREATE TABLE u (x INTEGER)");
		m_A.rollback();
		assertEquals("1,x;", query(m_A, "SELECT * FROM t"));
		assertEquals(15009, assertThrows(SQLException.class, () -> query(m_A, "SELECT * FROM u")).getErrorCode());
		s.execute("DELETE FROM t");
		s.execute("INSERT INTO t VALUES (3, 'c')");
		m_A.commit();
		// Both connections are closed and reopened so the committed state is read back from the
		// database.
		m_B.close();
		m_A.close();
		m_A = DriverManager.getConnection(jdbcStatementTest.URL + "txn");
		m_B = DriverManager.getConnection(jdbcStatementTest.URL + "txn");
		assertEquals("3,c;", query(m_A, "SELECT * FROM t"));
	}

	@Test
	void aFailedStatementLeavesNoTraceButEarlierOnesStay() throws Exception
	{
		m_A.setAutoCommit(false);
		m_A.createStatement().execute("INSERT INTO t VALUES (2, 'y')");
		// The third row's NULL fails the statement, taking its first two rows with it, while the
		// earlier insert of 2 stays and is committed.
		assertThrows(SQLException.class, () -> m_A.createStatement().execute("INSERT INTO t VALUES (3, 'p'), (4, 'q'), (NULL, 'r')"));
		m_A.commit();
		assertEquals("1,x;2,y;", query(m_B, "SELECT * FROM t ORDER BY a"));
	}

	@Test
	void aReaderWaitsForAnUncommittedRowAndSeesItAfterCommit() throws Exception
	{
		m_A.setAutoCommit(false);
		m_A.createStatement().execute("UPDATE t SET b = 'new' WHERE a = 1");
		Future<String> r = later("SELECT b FROM t");
		// 300 ms lets B reach the lock; isDone false then means B is waiting.
		Thread.sleep(300);
		assertFalse(r.isDone());
		m_A.commit();
		assertEquals("new;", r.get(5, TimeUnit.SECONDS));
	}

	@Test
	void aReaderGivesUpAfterTheLockTimeoutAndNeverSeesARolledBackChange() throws Exception
	{
		System.setProperty("db.lockTimeout", "1");
		m_A.setAutoCommit(false);
		m_A.createStatement().execute("INSERT INTO t VALUES (2, 'gone')");
		// B's SELECT meets A's uncommitted insert and gives up with 84000 within the 5 seconds get
		// allows; after A's rollback B sees only the original row.
		ExecutionException e = assertThrows(ExecutionException.class, () -> later("SELECT * FROM t").get(5, TimeUnit.SECONDS));
		assertEquals(84000, ((SQLException) e.getCause()).getErrorCode());
		m_A.rollback();
		assertEquals("1,x;", query(m_B, "SELECT * FROM t"));
	}

	@Test
	void serializableKeepsReadLocksReadCommittedDoesNot() throws Exception
	{
		m_B.setAutoCommit(false);
		// Under SERIALIZABLE B's read lock lasts until its commit, so A's update must wait until
		// then.
		m_B.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		query(m_B, "SELECT * FROM t");
		Future<Boolean> w = Executors.newSingleThreadExecutor().submit(() -> m_A.createStatement().execute("UPDATE t SET b = 'w'"));
		Thread.sleep(300);
		assertFalse(w.isDone());
		m_B.commit();
		w.get(5, TimeUnit.SECONDS);
		m_B.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		assertEquals("1,w;", query(m_B, "SELECT * FROM t"));
		// Under READ COMMITTED, A's update of v completes on the main thread while B's transaction
		// is still open, so B's read held no lock.
		m_A.createStatement().execute("UPDATE t SET b = 'v'");
		m_B.commit();
	}

	@Test
	void aSecondWriterWaitsForTheFirstToEnd() throws Exception
	{
		m_A.setAutoCommit(false);
		m_A.createStatement().execute("INSERT INTO t VALUES (2, 'a')");
		Future<Boolean> w = Executors.newSingleThreadExecutor().submit(() -> m_B.createStatement().execute("INSERT INTO t VALUES (3, 'b')"));
		Thread.sleep(300);
		assertFalse(w.isDone());
		m_A.rollback();
		w.get(5, TimeUnit.SECONDS);
		// A's insert of 2 was rolled back, so B's 3 stands beside 1.
		assertEquals("1,x;3,b;", query(m_A, "SELECT * FROM t ORDER BY a"));
		// on the first writer's own thread too: only that thread could end the wait, so it gives up
		System.setProperty("db.lockTimeout", "1");
		m_A.createStatement().execute("UPDATE t SET b = 'y' WHERE a = 1");
		// B waits on the main thread here, so the test expects 84000 rather than a block; A's y is
		// then rolled back.
		assertEquals(84000, assertThrows(SQLException.class, () -> m_B.createStatement().execute("INSERT INTO t VALUES (4, 'c')")).getErrorCode());
		m_A.rollback();
		assertEquals("1,x;3,b;", query(m_B, "SELECT * FROM t ORDER BY a"));
	}

	@Test
	void writersOnSeveralConnectionsAtOnceAllGetTheirRowsIn() throws Exception
	{
		java.util.List<Future<Object>> done = new java.util.ArrayList<Future<Object>>();
		// Four threads each open their own connection and insert 100 rows keyed n * 1000 + i, so
		// keys never collide: thread 2 writes 2000 to 2099; a COUNT every tenth row mixes reads
		// into the writes.
		for (int t = 0; t < 4; t++)
		{
			int n = t;
			done.add(Executors.newSingleThreadExecutor().submit(() ->
			{
				try (Connection c = DriverManager.getConnection(jdbcStatementTest.URL + "txn");
					PreparedStatement p = c.prepareStatement("INSERT INTO t VALUES (?, 'w')"))
				{
					for (int i = 0; i < 100; i++)
					{
						p.setInt(1, n * 1000 + i);
						p.executeUpdate();
						if (i % 10 == 0)
							query(c, "SELECT COUNT(*) FROM t");
					}
				}
				return null;
			}));
		}
		for (Future<Object> f : done)
			f.get(60, TimeUnit.SECONDS);
		// 400 new rows plus the one inserted before the test.
		assertEquals("401;", query(m_A, "SELECT COUNT(*) FROM t"));
	}

	@Test
	void manyRowLocksEscalateToATableLock() throws Exception
	{
		m_A.setAutoCommit(false);
		PreparedStatement p = m_A.prepareStatement("INSERT INTO t VALUES (?, 'e')");
		// MAX_TXN_LOCKS + 5 row inserts in one open transaction pass the per-transaction lock
		// count, after which A holds t as a whole, so B's insert of an unrelated row times out
		// with 84000.
		for (int i = 0; i < com.taldevex.lock.lockConstants.MAX_TXN_LOCKS + 5; i++)
		{
			p.setInt(1, i + 10);
			p.executeUpdate();
		}
		ExecutionException e = assertThrows(ExecutionException.class, () -> Executors.newSingleThreadExecutor()
			.submit(() -> m_B.createStatement().execute("INSERT INTO t VALUES (0, 'o')")).get(5, TimeUnit.SECONDS));
		assertEquals(84000, ((SQLException) e.getCause()).getErrorCode());
	}

	@Test
	void changesAndReplicationRecordsGoToTheLog() throws Exception
	{
		File log = new File(m_Home, "txn.log");
		// An autocommit insert must lengthen txn.log.
		long before = log.length();
		m_A.createStatement().execute("INSERT INTO t VALUES (5, 'l')");
		assertTrue(log.length() > before);
		// Two replication records written with the bytes (1, 27) and (1, 28); read back from their
		// LSNs, the first must report a replication begin and the second an end, and the end must
		// lie at a later byte offset.
		walLSN begin = new replicationLog((byte) 1, (byte) 27).writeLog(), end = new replicationLog((byte) 1, (byte) 28).writeLog();
		assertTrue(new replicationLog(walLogRecord.readLog(begin)).isReplicationBeginInclude());
		assertTrue(new replicationLog(walLogRecord.readLog(end)).isReplicationEndInclude());
		assertTrue(end.getBytesOffset() > begin.getBytesOffset());
	}
}
