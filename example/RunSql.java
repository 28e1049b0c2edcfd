import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs each ';'-terminated statement of an SQL script through JDBC and prints the update counts,
 * the result rows (column names, then one line a row) and the code and message of each error.
 * Usage: java -cp target/classes example/RunSql.java url script.sql [user password]
 */
public class RunSql
{
	public static void main(String[] args) throws Exception
	{
		String script = Files.readString(Path.of(args[1])).replaceAll("(?m)--.*$", "");
		try (Connection c = args.length > 3 ? DriverManager.getConnection(args[0], args[2], args[3]) : DriverManager.getConnection(args[0]);
			Statement s = c.createStatement())
		{
			for (String sql : script.split(";"))
			{
				if (sql.isBlank())
					continue;
				System.out.println("> " + sql.strip());
				try
				{
					if (s.execute(sql))
						try (ResultSet r = s.getResultSet())
						{
							ResultSetMetaData m = r.getMetaData();
							StringBuilder b = new StringBuilder();
							for (int i = 1; i <= m.getColumnCount(); i++)
								b.append(i > 1 ? " | " : "").append(m.getColumnLabel(i));
							System.out.println(b);
							while (r.next())
							{
								b.setLength(0);
								for (int i = 1; i <= m.getColumnCount(); i++)
									b.append(i > 1 ? " | " : "").append(r.getString(i));
								System.out.println(b);
							}
						}
					else
						System.out.println(s.getUpdateCount() + " row(s)");
				}
				catch (SQLException e)
				{
					System.out.println("error " + e.getErrorCode() + ": " + e.getMessage());
				}
			}
		}
	}
}
