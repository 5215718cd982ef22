/*
 * Stores a Bukkit server's command and chat history and a record of player names and IP addresses
 * in MySQL, over one JDBC connection that every method shares. open connects with the stored
 * settings and creates any of the four tables that are missing, so it must run before the logging
 * and check methods unless a ready connection was passed to the constructor. logData numbers each
 * new row as the table's current highest id plus one, found through highestId. The
 * make…RowForPlayer methods first look up an existing row and insert only when none is found. SQL
 * errors are printed to the console and passed to mes.alertAdmins, not thrown.
 */
package com.nortavan.AB.Main;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SQLManager 
{
	public AbMain m;
	/**
	 * Shared by every query method; set either by the first constructor or by open.
	 */
	public Connection connection;
	public Messaging mes = new Messaging();
	//MySQL Data
	public String port;
	public String host; 
	public String user;
	public String pass;
	public String database;
	
	
	/**
	 * Uses an already open connection, so open does not need to be called.
	 */
	public SQLManager(Connection conn)
	{
		this.connection = conn;
	}
	
	/**
	 * Only stores the settings; no connection exists until open is called.
	 */
	public SQLManager(String host, String port, String user, String pass, String database)
	{
			this.port = port;
			this.host = host;
			this.user = user;
			this.pass = pass;
			this.database = database;
	}
	
	public Connection open()
	{
		try 
		{
			Class.forName("com.mysql.jdbc.Driver");
			String url = "jdbc:mysql://" + host +":" + port + "/" + database;
			connection = DriverManager.getConnection(url, user, pass);
			Bukkit.getConsoleSender().sendMessage("[AdminBase] MySQL connection established!");
			DatabaseMetaData dm = connection.getMetaData();
			// getTables returns a row only if the table exists, so the CREATE below runs only when
			// next() finds nothing; a restart leaves existing tables and their data alone.
			ResultSet res = dm.getTables(null, null, "command_Data", new String[] { "TABLE" });
			if (!res.next()) 
			{
				Bukkit.getConsoleSender().sendMessage("[AdminBase] Creating command_Data table...");
				String sql = "CREATE TABLE command_Data " + 
                        "(id INTEGER(11), " + 
                        "uuid VARCHAR(255), " + 
                        "player VARCHAR(255), " + 
                        "command VARCHAR(255), " +
                        "time BIGINT(19), " +
                        "PRIMARY KEY(id))"; 
				// try-with-resources closes the statement even when the CREATE fails.
				try (Statement stmt = connection.createStatement())
				{
					stmt.executeUpdate(sql);
				}
				Bukkit.getConsoleSender().sendMessage("[AdminBase] command_Data table created...");
	    	  }
			 // Each metadata result is closed before the next table is checked.
			 res.close();
			 ResultSet res2 = dm.getTables(null, null, "chat_Data", new String[] { "TABLE" });
			 if (!res2.next()) 
			 {
				    Bukkit.getConsoleSender().sendMessage("[AdminBase] Creating chat_Data table...");
					String sql = "CREATE TABLE chat_Data " + 
	                        "(id INTEGER(11), " + 
	                        "uuid VARCHAR(255), " + 
	                        "player VARCHAR(255), " +
	                        "message VARCHAR(255), " + 
	                        "time BIGINT(19), " + 
	                        "PRIMARY KEY(id))"; 
					try (Statement stmt = connection.createStatement())
					{
						stmt.executeUpdate(sql);
					}
					Bukkit.getConsoleSender().sendMessage("[AdminBase] chat_Data table created...");
	    	  }
			 res2.close();
			 // username is the primary key, so check_Data holds at most one row per name.
			 ResultSet res3 = dm.getTables(null, null, "check_Data", new String[] { "TABLE" });
			 if (!res3.next()) 
			 {
				    Bukkit.getConsoleSender().sendMessage("[AdminBase] Creating check_Data table...");
				    String sql = "CREATE TABLE check_Data " + 
	                        "(username VARCHAR(255), " + 
	                        "uuid VARCHAR(255), " + 
	                        "PRIMARY KEY(username))"; 
					try (Statement stmt = connection.createStatement())
					{
						stmt.executeUpdate(sql);
					}
					Bukkit.getConsoleSender().sendMessage("[AdminBase] check_Data table created...");
	    	  }
			 res3.close();
			 ResultSet res4 = dm.getTables(null, null, "check_DataIp", new String[] { "TABLE" });
			 if (!res4.next()) 
			 {
				    Bukkit.getConsoleSender().sendMessage("[AdminBase] Creating check_DataIp table...");
				    // ip is the primary key, so only the first player seen from an address is
				    // stored for it.
				    String sql = "CREATE TABLE check_DataIp " + 
	                        "(ip VARCHAR(255), " + 
	                        "uuid VARCHAR(255), " +
	                        "username VARCHAR(255), " +
	                        "PRIMARY KEY(ip))"; 
					try (Statement stmt = connection.createStatement())
					{
						stmt.executeUpdate(sql);
					}
					Bukkit.getConsoleSender().sendMessage("[AdminBase] check_DataIp table created...");
	    	  }
			 res4.close();
			 // The same object is also kept in the connection field for the other methods.
			 return connection;
		   
		} catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
			Bukkit.getConsoleSender().sendMessage("[AdminBase] " + "Error: " + e.getCause());
			mes.alertAdmins(2,"[AdminBase] Error in SQL connection, please check console for more details! Error: " + e.getCause());
		
		} catch (SQLException e) 
		{
			 mes.alertAdmins(2,"[AdminBase] Error in SQL connection, please check console for more details! Error: " + e.getCause());
			 e.printStackTrace();
			 Bukkit.getConsoleSender().sendMessage("[AdminBase] " + "Error: " + e.getCause());
		}
		// Reached after either exception, so callers must check for null.
		return null;
		}
	
	// The highest id in the table (0 when it is empty): a new row's id follows it, also after rows were deleted
	public static int highestId(Connection conn, String tb) throws SQLException 
	{
	    Statement stmt = null;
	    ResultSet rs = null;
	    // The -1 is never returned: on failure the SQLException leaves the method before the
	    // return.
	    int maxId = -1;

	    try 
	    {

	        stmt = conn.createStatement();
	        rs = stmt.executeQuery( "SELECT MAX(id) FROM " + tb);
	        // An aggregate query always yields one row, so next() is not checked; MAX over no rows
	        // is NULL, which getInt reads as 0.
	        rs.next();
	        maxId = rs.getInt(1);


	    } finally 
	    {
	        if (rs != null) rs.close();
	        if (stmt != null) stmt.close();
	    }        
	    return maxId;
	}
	
	/**
	 * Only the types "command" and "chat" write a row; any other type does nothing.
	 */
	public void logData(String type, String data, Player p, long time)
	{
		if(type.equals("command"))
		{
			String sql = "INSERT INTO command_Data (id, uuid, player, command, time) values(?,?,?,?,?)";
			try (PreparedStatement ps = connection.prepareStatement(sql)) 
			{
				// The id is computed inside the try, so an SQLException from highestId is handled
				// by the catch below. For example, with ids 1, 2 and 5 present the new row gets 6.
				int id = highestId(connection, "command_Data") + 1;
				ps.setInt(1, id);
				ps.setString(2, p.getUniqueId().toString());
				ps.setString(3, p.getName());
				ps.setString(4, data);
				ps.setLong(5, time);
				ps.execute();
			} catch (SQLException e) 
			{
				Bukkit.getConsoleSender().sendMessage("[AdminBase] Unabled to insert command data into command_Data table!");
				Bukkit.getConsoleSender().sendMessage("[AdminBase] "+"Error: " + e.getCause());
				mes.alertAdmins(2,"[AdminBase] Error in SQL logging, please check console for more details! Error: " + e.getCause());
				e.printStackTrace();
			}
		}else if(type.equals("chat"))
		{
			String sql = "INSERT INTO chat_Data (id, uuid, player, message, time) values(?,?,?,?,?)";
			try (PreparedStatement ps = connection.prepareStatement(sql)) 
			{
				int id = highestId(connection, "chat_Data") + 1;
				ps.setInt(1, id);
				ps.setString(2, p.getUniqueId().toString());
				ps.setString(3, p.getName());
				ps.setString(4, data);
				ps.setLong(5, time);
				ps.execute();
			} catch (SQLException e) 
			{
				Bukkit.getConsoleSender().sendMessage("[AdminBase] Unabled to insert chat data into chat_Data table!");
				Bukkit.getConsoleSender().sendMessage("[AdminBase] "+"Error: " + e.getCause());
				mes.alertAdmins(2,"[AdminBase] Error in SQL logging, please check console for more details! Error: " + e.getCause());
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Records a console command: the row always gets uuid "000" and player "CONSOLE". Only the
	 * type "command" is handled here.
	 */
	public void logData(String type, String data, String p, long time)
	{
		if(type.equals("command"))
		{
			String sql = "INSERT INTO command_Data (id, uuid, player, command, time) values(?,?,?,?,?)";
			try (PreparedStatement ps = connection.prepareStatement(sql)) 
			{
				int id = highestId(connection, "command_Data") + 1;
				ps.setInt(1, id);
				ps.setString(2, "000");
				ps.setString(3, "CONSOLE");
				ps.setString(4, data);
				ps.setLong(5, time);
				ps.execute();
			} catch (SQLException e) 
			{
				e.printStackTrace();
				Bukkit.getConsoleSender().sendMessage("[AdminBase] Unabled to insert command data into command_Data table!");
				Bukkit.getConsoleSender().sendMessage("[AdminBase] "+"Error: " + e.getCause());
				mes.alertAdmins(2,"[AdminBase] Error in SQL logging, please check console for more details! Error: " + e.getCause());
				
			}
		}
	}
	
	
	public void makeCheckRowForPlayer(Player p)
	{
		// rowForPlayer also returns false on an SQL error, so in that case an insert is still
		// attempted.
		if (!rowForPlayer(p))
		{
			String sql = "INSERT INTO check_Data(username, uuid) values(?,?)";
			try (PreparedStatement ps = connection.prepareStatement(sql)) 
			{
				ps.setString(1, p.getName());
				ps.setString(2, p.getUniqueId().toString());
				ps.execute();
				
			} catch (SQLException e) 
			{
				e.printStackTrace();
				Bukkit.getConsoleSender().sendMessage("[AdminBase] Unabled to create row for " + p.getName() + "!");
				Bukkit.getConsoleSender().sendMessage("[AdminBase] "+"Error: " + e.getCause());
				mes.alertAdmins(2,"[AdminBase] Error in SQL logging, please check console for more details! Error: " + e.getCause());
			}
			
		}
	}
	
	public void makeCheckIpRowForPlayer(Player p)
	{
		if (!ipRowForPlayer(p))
		{
			// The parameters are bound by index, so the order of the setString calls below does
			// not matter.
			String sql = "INSERT INTO check_DataIp(ip, uuid, username) values(?,?,?)";
			try (PreparedStatement ps = connection.prepareStatement(sql)) 
			{
				ps.setString(2, p.getUniqueId().toString());
				// The address is stored as the InetAddress's toString text, the same form
				// ipRowForPlayer queries with, so an insert and a later lookup match.
				ps.setString(1, p.getAddress().getAddress().toString());
				ps.setString(3,p.getName());
		        ps.execute();
				
			} catch (SQLException e) 
			{
				e.printStackTrace();
				Bukkit.getConsoleSender().sendMessage("[AdminBase] Unabled to create row for " + p.getName() + "!");
				Bukkit.getConsoleSender().sendMessage("[AdminBase] "+"Error: " + e.getCause());
				mes.alertAdmins(2,"[AdminBase] Error in SQL logging, please check console for more details! Error: " + e.getCause());
			}
			
		}
	}
	
	public boolean rowForPlayer(Player p)
	{
		String sql = "SELECT * FROM check_Data WHERE username = ?";
		try (PreparedStatement st = connection.prepareStatement(sql)) {
			st.setString(1, p.getName());
			ResultSet rs = st.executeQuery();
			// absolute(1) moves to the first row and returns false when the result is empty, so
			// the result is whether any row matches the name.
			if (!rs.absolute(1)) 
			{
				return false;
			}
			else
			{
				return true;
			}

		} catch (SQLException ex) 
		{
			ex.printStackTrace();
			Bukkit.getConsoleSender().sendMessage("[AdminBase] Unabled to create row for " + p.getName() + "!");
			Bukkit.getConsoleSender().sendMessage("[AdminBase] "+"Error: " + ex.getCause());
			mes.alertAdmins(2,"[AdminBase] Error in SQL logging, please check console for more details! Error: " + ex.getCause());

		}
		// Reached only after an SQLException, which makes the caller treat the player as having no
		// row.
		return false;
	}
	
	public boolean ipRowForPlayer(Player p)
	{
		String sql = "SELECT * FROM check_DataIp WHERE ip = ?";
		try (PreparedStatement st = connection.prepareStatement(sql)) {
			st.setString(1, p.getAddress().getAddress().toString());
			ResultSet rs = st.executeQuery();
			// Same test as in rowForPlayer, but matching on the address instead of the name.
			if (!rs.absolute(1)) 
			{
				return false;
			}
			else
			{
				return true;
			}

		} catch (SQLException ex) 
		{
			ex.printStackTrace();
			Bukkit.getConsoleSender().sendMessage("[AdminBase] Unabled to create row for " + p.getName() + "!");
			Bukkit.getConsoleSender().sendMessage("[AdminBase] "+"Error: " + ex.getCause());
			mes.alertAdmins(2,"[AdminBase] Error in SQL logging, please check console for more details! Error: " + ex.getCause());

		}
		return false;
	}
}
